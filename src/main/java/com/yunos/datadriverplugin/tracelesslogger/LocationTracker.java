package com.yunos.datadriverplugin.tracelesslogger;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

/**
 * Started only with pref collectLocInfo; records location updates as device-info rows.
 */
public class LocationTracker {
    private Context context;

    public static native LocationTracker a();

    public native void a(Context context, String lbsKey, String lbsSecret);

    public native void c();

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", LocationTracker.class);
    }
}
