/*
 * Declares a single native static method; the static block runs before its first call.
 */
package com.yunos.datadriverplugin.tracker;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

public class VersionChecker {

    public static native int a(Context context);

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", VersionChecker.class);
    }
}
