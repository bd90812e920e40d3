/*
 * Reads values from the same "datadriverplugin_pref" private preferences file that PrefManager
 * opens.
 */
package com.yunos.datadriverplugin.util;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

public class PrefUtils {
	private static String tag = "Utils";

	static {
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", PrefUtils.class);
	}

	/**
	 * Looks up the preferences on every call, so context must be non-null. It returns defaultValue
	 * when the key is absent.
	 */
	public static String getString(Context context, String key,String defaultValue) {
		return context.getSharedPreferences("datadriverplugin_pref", Context.MODE_PRIVATE).getString(key, defaultValue);
	}
	
	public static boolean getBoolean(Context context, String key,boolean defaultValue) {
		return context.getSharedPreferences("datadriverplugin_pref", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}
	
}
