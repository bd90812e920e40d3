package com.yunos.datadriverplugin.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.EventDatabase;
import com.yunos.datadriverplugin.tracelesslogger.Tracker;

public class UploadScheduler implements Tracker {
    /** Hands an upload of the stored rows to the uploader thread. */
    void upload() {
        Uploader.getInstance().uploadLater(context);
    }

    native private void d();

    public static UploadScheduler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /** Posts the next periodic upload. */
    @Override
    public void start() {
        // The shortest flush interval, that of the first table, sets the pace.
        mainHandler.removeCallbacks(task);
        mainHandler.postDelayed(task, EventDatabase.flushIntervals[0]);
    }

    private Context context;
    private static UploadScheduler sInstance;
    Handler mainHandler;
    Runnable task;

    public UploadScheduler(){
        // Bound to the main looper, so anything posted through it runs on the main thread,
        // whichever thread built the scheduler.
        mainHandler = new Handler(Looper.getMainLooper());
        task = new SchedulerTask(this);
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                UploadScheduler.class);
        // Created in the static block right after the native library loads, so the object exists
        // once the class is initialized.
        sInstance = new UploadScheduler();
    }

}
