package com.yunos.datadriverplugin.tracelesslogger;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

/**
 * Records the device's information as a device-info row. b() gives the instance.
 */
public class DataCollector {
    private Context context;

    public static native DataCollector b();

    public native void b(Context context);

    public native void a(Context context);

    public native void d();

    public native void e();

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", DataCollector.class);
    }
}
