package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;

/**
 * Times start at zero and finished starts false. This is the only native-backed model here without
 * a toString override.
 */
public class TimeRecord {
    private String name = "";
    private String value = "";
    private long startTime = 0;
    private long endTime = 0;
    private boolean finished = false;

    // Method bodies are provided by the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TimeRecord.class);
    }

    public native String a();
    public native void a(long time);
    public native void a(String value);
    public native void a(boolean finished);
    public native long b();
    public native void b(long time);
    public native void b(String value);
    public native long c();
    public native boolean d();
}
