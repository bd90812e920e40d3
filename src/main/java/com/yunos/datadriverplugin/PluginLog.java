package com.yunos.datadriverplugin;

import android.util.Log;

import com.j2c.enhance.SoLoad699683355;

/**
 * Log lines through android.util.Log; debug lines only while the debug switch is on.
 */
public class PluginLog {
    /**
     * This is the switch used by setDebug and by the init overload that takes isDebug.
     */
    static public void setDebug(boolean state) {
        debug = state;
    }

    native static public void a(String paramString);

    static public void debug(String tag, String message) {
        if (enabled && debug) {
            Log.d(tag, message);
        }
    }

    static public void debug(String tag, String message, Throwable throwable) {
        if (enabled && debug) {
            Log.d(tag, message, throwable);
        }
    }

    native static public void b(String paramString);

    static public void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    static public void error(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(tag, message, throwable);
        }
    }

    static public void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    static public void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    static public void log(String tag, String message) {
        debug(tag, message);
    }

    static private boolean enabled = true;
    static private boolean debug = false;
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                PluginLog.class);
    }
}
