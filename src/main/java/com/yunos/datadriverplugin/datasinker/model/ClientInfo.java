/*
 * Holds nine private strings and has no Java method bodies: every accessor, the method taking
 * another ClientInfo and toString are native, so the fields are read and written only from native
 * code.
 */
package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;

public class ClientInfo {
    private String appId;
    private String os;
    private String osVersion;
    private String ua;
    private String deviceId;
    private String platform;
    private String channel;
    private String appVersion;
    private String language;

    // Method bodies are provided by the native library.
    static {
        // Runs once when the class is initialized, before any instance exists, so it precedes
        // every native call below.
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", ClientInfo.class);
    }

    public native String a();
    public native void a(String appId);
    public native boolean a(ClientInfo other);
    public native String b();
    public native void b(String os);
    public native String c();
    public native void c(String osVersion);
    public native String d();
    public native void d(String ua);
    public native String e();
    public native void e(String deviceId);
    public native String f();
    public native void f(String platform);
    public native String g();
    public native void g(String channel);
    public native String h();
    public native void h(String appVersion);
    public native String i();
    public native void i(String language);

    @Override
    public native String toString();
}
