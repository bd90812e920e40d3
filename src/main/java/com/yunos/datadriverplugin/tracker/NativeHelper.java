/*
 * Declares only native static methods; the static block calls loadJ2CSo before any of them can
 * run.
 */
package com.yunos.datadriverplugin.tracker;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

import java.io.InputStream;

public class NativeHelper {

    private static native String a(InputStream stream);

    public static native void a(Context context);

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", NativeHelper.class);
    }
}
