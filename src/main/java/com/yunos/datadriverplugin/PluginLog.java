package com.yunos.datadriverplugin;

import com.j2c.enhance.SoLoad699683355;

/**
 * All logging methods are native. The static block loads the native library when the class is
 * first initialized, before any of them can run.
 */
public class PluginLog {
    /**
     * This is the switch used by setDebug and by the init overload that takes isDebug.
     */
    native static public void a(boolean paramBoolean);

    native static public void a(String paramString);

    native static public void a(String paramString1, String paramString2);

    native static public void a(String paramString1, String paramString2,
            Throwable paramThrowable);

    native static public void b(String paramString);

    native static public void b(String paramString1, String paramString2);

    native static public void b(String paramString1, String paramString2,
            Throwable paramThrowable);

    native static public void c(String paramString1, String paramString2);

    native static public void d(String paramString1, String paramString2);

    static private boolean enabled = true;
    static private boolean debug = false;
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                PluginLog.class);
    }
}
