package com.yunos.datadriverplugin.tracelesslogger;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

/**
 * Started only with pref collectSysInfo; records what it sees as a device-info row.
 */
public class ScanMonitor {
    private Context context;

    public static native ScanMonitor a();

    public native void a(Context context);

    public native void b();

    public native void c();

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", ScanMonitor.class);
    }
}
