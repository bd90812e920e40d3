package com.yunos.datadriverplugin.uploader;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

/**
 * Uploads stored rows to the collector; its work runs on a SchedulerHandler thread.
 */
public class Uploader {
    private Context context;

    public static native Uploader a();

    public native String a(Context context, String appKey);

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", Uploader.class);
    }
}
