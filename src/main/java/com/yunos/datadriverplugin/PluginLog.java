package com.yunos.datadriverplugin;

import android.util.Log;

import com.j2c.enhance.SoLoad699683355;

/**
 * Log lines through android.util.Log: a is debug (only while the debug switch is on), b error,
 * c info, d warn.
 */
public class PluginLog {
    /**
     * This is the switch used by setDebug and by the init overload that takes isDebug.
     */
    static public void a(boolean paramBoolean) {
        debug = paramBoolean;
    }

    native static public void a(String paramString);

    static public void a(String paramString1, String paramString2) {
        if (enabled && debug) {
            Log.d(paramString1, paramString2);
        }
    }

    static public void a(String paramString1, String paramString2,
            Throwable paramThrowable) {
        if (enabled && debug) {
            Log.d(paramString1, paramString2, paramThrowable);
        }
    }

    native static public void b(String paramString);

    static public void b(String paramString1, String paramString2) {
        if (enabled) {
            Log.e(paramString1, paramString2);
        }
    }

    static public void b(String paramString1, String paramString2,
            Throwable paramThrowable) {
        if (enabled) {
            Log.e(paramString1, paramString2, paramThrowable);
        }
    }

    static public void c(String paramString1, String paramString2) {
        if (enabled) {
            Log.i(paramString1, paramString2);
        }
    }

    static public void d(String paramString1, String paramString2) {
        if (enabled) {
            Log.w(paramString1, paramString2);
        }
    }

    static public void error(String tag, String message, Throwable throwable) {
        b(tag, message, throwable);
    }

    static public void error(String tag, String message) {
        b(tag, message);
    }

    static public void warn(String tag, String message) {
        d(tag, message);
    }

    static public void info(String tag, String message) {
        c(tag, message);
    }

    static public void debug(String tag, String message) {
        a(tag, message);
    }

    static public void log(String tag, String message) {
        a(tag, message);
    }

    static private boolean enabled = true;
    static private boolean debug = false;
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                PluginLog.class);
    }
}
