package com.yunos.datadriverplugin.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.tracelesslogger.Tracker;

public class UploadScheduler implements Tracker {
    native private void c();

    native private void d();

    native public static UploadScheduler a();

    native public void a(Context paramContext);

    @Override
    native public void b();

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
