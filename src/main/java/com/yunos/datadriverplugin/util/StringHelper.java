package com.yunos.datadriverplugin.util;

import android.text.TextUtils;

import com.j2c.enhance.SoLoad699683355;

/** 
 * String工具类。
 *</p>
 */
public class StringHelper {
	static {
		// Loads the native library. In the join form the divider comes first and
		// the values after it.
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", StringHelper.class);
	}

	/** 
     * Joins the given values with the given divider.
     * 
     * @param vals The string array to join. 
     * 
     * @return The joined string.
     */
	public static String joinValues(String columnDivider, String[] vals) {
		return TextUtils.join(columnDivider, vals);
	}
	
	/** 
     * Check out if the given value is blank(empty or null).
     * 
     * @param value The target string to check.
     * 
     * @return true if the given value is blank(empty or null), otherwise false.
     */
	public static boolean isBlankValue(String value) {
		return TextUtils.isEmpty(value);
	}
}
