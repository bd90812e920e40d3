package com.yunos.datadriverplugin.eventlogger;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler{
    private final Context context;
    private Thread.UncaughtExceptionHandler previousHandler = null;

    // Method bodies are provided by the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", UncaughtHandler.class);
    }

    public UncaughtHandler(Context context) {
        this.context = context;
        // Read in the constructor, before Tracker installs this instance. It therefore holds the
        // default at that moment, which may be null.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public native void uncaughtException(Thread thread, Throwable throwable);
}
