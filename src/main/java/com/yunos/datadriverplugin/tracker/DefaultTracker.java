/*
 * Implements Tracker. The single instance is made in the static block right after loadJ2CSo runs,
 * and it holds a main-looper handler and a ReportRunnable bound to itself.
 */
package com.yunos.datadriverplugin.tracker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.tracelesslogger.Tracker;

import java.util.Map;

public class DefaultTracker implements Tracker {

    private static DefaultTracker instance;
    private int count;
    private Context context;
    /**
     * Any Runnable posted here runs on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable reportTask = new ReportRunnable(this);

    private native void c();

    private native void d();

    private native void e();

    public static native DefaultTracker a();

    public native void a(Context context);

    public native void a(String eventId, Map<String, String> eventData);

    public native void start();

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", DefaultTracker.class);
        instance = new DefaultTracker();
    }
}
