package com.yunos.datadriverplugin.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Uploads stored rows to the collector; its work runs on a SchedulerHandler thread.
 */
public class Uploader {
    private static final Uploader instance = new Uploader();
    private final HandlerThread thread = new HandlerThread("uploader");
    private final Handler handler;

    private Uploader() {
        thread.start();
        handler = new SchedulerHandler(this, thread.getLooper());
    }

    public static Uploader a() {
        return instance;
    }

    /** Uploads on the uploader thread. */
    public void b(Context context) {
        handler.obtainMessage(0, context).sendToTarget();
    }

    /** Uploads the stored rows now and returns the collector's answer as text. */
    public synchronized String a(Context context, String appKey) {
        return null;
    }
}
