/*
 * Records an uncaught exception before passing it on. It builds a JSON with the package name,
 * thread name, exception text and stack trace, and stores it through DataSinkerDb as a device-info
 * row keyed crash. It then forwards the exception to the handler that was the default when this
 * one was built.
 */
package com.yunos.datadriverplugin.eventlogger;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.datasinker.DataSinkerDb;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler{
    private final Context context;
    private Thread.UncaughtExceptionHandler previousHandler = null;

    // Loads the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", UncaughtHandler.class);
    }

    public UncaughtHandler(Context context) {
        this.context = context;
        // Read at construction, and Tracker builds and installs this handler in one step, so this
        // is the handler it replaces.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Stored at once as a device-info row, since the process may end right after.
        try {
            StringWriter stack = new StringWriter();
            // printStackTrace writes the full trace, including causes, into the buffer as text.
            throwable.printStackTrace(new PrintWriter(stack));
            JSONObject crash = new JSONObject();
            crash.put("pkgName", context.getPackageName());
            crash.put("thread", thread.getName());
            crash.put("exception", throwable.toString());
            crash.put("stack", stack.toString());
            DataSinkerDb.getInstance().insertDeviceInfo("crash", crash.toString(), 0);
        } catch (Exception e) {
            // The previous handler runs whatever happened here.
            PluginLog.error("UncaughtHandler", "crash not recorded: " + e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
