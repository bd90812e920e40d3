/*
 * Declares only native static methods that each take an Android Context, overloaded under
 * single-letter names; those taking just the Context, or also a String or boolean, return an int
 * or long, while those with an extra int or long value return void.
 */
package com.yunos.datadriverplugin.config;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;

public class NativeConfig {

	public static native int a(Context context,
			String key);

	public static native long a(Context context);

	public static native long a(Context context,
			boolean flag);

	public static native void a(Context context, int value);

	public static native void a(Context context,
			long value);

	public static native void a(Context context,
			String key, int value);

	public static native void a(Context context,
			boolean flag, long value);

	public static native int b(Context context);

	public static native void b(Context context,
			int value);

	public static native void b(Context context,
			long value);

	public static native long c(Context context);

	public static native void c(Context context,
			int value);

	public static native void c(Context context,
			long value);

	public static native long d(Context context);

	public static native void d(Context context,
			int value);

	public static native void d(Context context,
			long value);

	public static native long e(Context context);

	public static native void e(Context context,
			int value);

	public static native void e(Context context,
			long value);

	public static native long f(Context context);

	public static native int g(Context context);

	public static native int h(Context context);

	public static native int i(Context context);

	public static native int j(Context context);

	static {
		// Class initialization runs this before any of the methods can be called, so the native
		// library that implements them is bound before first use.
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
				NativeConfig.class);
	}
}
