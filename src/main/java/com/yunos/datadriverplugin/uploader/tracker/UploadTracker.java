package com.yunos.datadriverplugin.uploader.tracker;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

/**
 * Once a day records the previous day's upload statistics as a device-info row.
 */
public class UploadTracker {
    private Context context;

    public static native UploadTracker a();

    public native void a(Context context);

    public native void b();

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", UploadTracker.class);
    }
}
