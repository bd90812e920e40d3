/*
 * Offers two static native log methods, one with a caller-supplied tag and one without, each
 * returning a String.
 */
package com.yunos.datadriverplugin.util;

import com.j2c.enhance.SoLoad699683355;

/** 
 * add log;
 *</p>
 */
public class LogHelper {
	private final static String logTag = "h";

	static {
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", LogHelper.class);
	}
	
	public static native String a(String tag, String message);
	
	public static native String a(String message);
}
