/*
 * Holds counters, a running flag and a start time; the constructor is the only Java code, and the
 * accessors and toString are native.
 */
package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;

public class TimingRecord {
    private int elapsed;
    private boolean running;
    private int interval;
    private int count;
    private long startMillis;

    // Method bodies are provided by the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TimingRecord.class);
    }

    public TimingRecord() {
        // Wall-clock milliseconds at creation, which can shift if the device clock is changed.
        this.startMillis = System.currentTimeMillis();
    }

    public native int a();
    public native void a(int value);
    public native void a(boolean running);
    public native int b();
    public native void b(int value);
    public native int c();
    public native void c(int value);
    public native long d();

    @Override
    public native String toString();
}
