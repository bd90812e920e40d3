package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.DSConstants;
import com.yunos.datadriverplugin.uploader.protocol.RequestPayload;

public class TrackingConfig {
    private boolean enabled;
    private String endpoint = "";
    private String projectId = "";
    private String region = "";
    private String secret = "";
    private String schemaName = "";
    /**
     * Defaults to the container app type's code from RequestPayload, so an unset config carries
     * that code rather than zero.
     */
    private int appType = RequestPayload.Event.AppType.CONTAINER.getCode();
    private int queueLimit;
    private int batchSize;
    private int flushInterval;
    private int maxRetry;
    private int sampleRate;
    /**
     * debugMode is explicitly false. The numeric limits queueLimit through sampleRate have no
     * initializers and start at zero, so no nonzero defaults come from this class.
     */
    private boolean debugMode = false;
    private long lastFlushTime;
    private int networkType;
    /**
     * Starts null because no initializer assigns a state.
     */
    private DSConstants.AtomicEnum sinkState;

    // Method bodies are provided by the native library.
    static {
        // Loaded at class initialization, before any instance exists.
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TrackingConfig.class);
    }

    public native String a();
    public native void a(int value);
    public native void a(long time);
    public native void a(DSConstants.AtomicEnum state);
    public native void a(String value);
    public native void a(boolean enabled);
    public native String b();
    public native void b(int value);
    public native void b(String value);
    public native void b(boolean value);
    public native int c();
    public native void c(int value);
    public native void c(String value);
    public native int d();
    public native void d(int value);
    public native void d(String value);
    public native String e();
    public native void e(int value);
    public native void e(String value);
    public native int f();
    public native void f(int value);
    public native int g();
    public native void g(int value);
    public native int h();
    public native int i();
    public native long j();
    public native int k();
    public native String l();
    public native DSConstants.AtomicEnum m();
    public native String n();
    public native boolean o();
    public native boolean p();

    @Override
    public native String toString();
}
