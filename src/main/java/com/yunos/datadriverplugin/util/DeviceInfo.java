/*
 * Gathers device values through static native methods, most of them overloaded with and without an
 * Android Context. Loading the class loads the native library first. The one Java helper turns a
 * byte array into colon-terminated hex pairs.
 */
package com.yunos.datadriverplugin.util;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

/**
 * Device information helpers.
 */
public class DeviceInfo {

	private static String serial = "";
	private static String defaultValue = " ";
	private static String unknownValue = " ";

	static {
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", DeviceInfo.class);
	}

	public static native String a();

	public static native String a(int deviceIdFlag);

	public static native String a(Context context);

	public static native void a(String value);

	public static native String b();

	public static native String b(Context context);

	public static native String c();

	public static native String c(Context context);

	public static native String d();

	public static native String d(Context context);

	public static native String e();

	public static native String e(Context context);

	public static native String f();

	public static native String f(Context context);

	public static native String g();

	public static native String g(Context context);

	public static native String h();

	public static native String h(Context context);

	public static native String i(Context context);

	public static native String j(Context context);

	public static native String k(Context context);

	public static native String l(Context context);

	public static native String m(Context context);

	public static native String n(Context context);

	public static native String o(Context context);

	public static native void p(Context context);

	// Formats bytes as two-digit lowercase hex values, each followed by ':'.
	private static String formatHexBytes(byte[] hexBytes) {
		// A null array yields a single space rather than null.
		if (hexBytes == null) {
			return " ";
		} else {
			// The initial capacity is only a hint; the output grows to three characters per byte,
			// so 6 bytes give 18 characters.
			StringBuffer strBuf = new StringBuffer(hexBytes.length);
			for (byte eachByte : hexBytes) {
				// Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff"; without
				// the mask toHexString(-1) would give "ffffffff".
				String tmpStr = Integer.toHexString(eachByte & 0xFF);
				// Single-digit results are zero-padded, so byte 0x0A gives "a", then "0a:".
				if (tmpStr.length() == 1) {
					strBuf.append("0");
					strBuf.append(tmpStr + ":");
				} else {
					strBuf.append(tmpStr + ":");
				}
			}
			// The trailing colon after the last pair is kept, and an empty array gives an empty
			// string.
			return strBuf.toString();
		}
	}
}
