package com.yunos.datadriver;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the plug-in host: gives the context of the plug-in's package, or the caller's own
 * context when that package cannot be opened.
 */
public class YunosPlugin {
    public static Context getPluginContext(Context context, String pluginPkgName) {
        if (pluginPkgName.equals(context.getPackageName())) {
            return context;
        }
        try {
            return context.createPackageContext(pluginPkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return context;
        }
    }
}
