package com.yunos.datadriverplugin.codec;

import com.j2c.enhance.SoLoad699683355;

/**
 * Holds only native entry points; the static block runs on first use of the class, before any of
 * them is called.
 */
public class NativeArrayUtils
{
  public static native String a(String first, String second);

  public static native void a(Integer[] values, int start, int end);

  public static native void a(Integer[] ints, String separator);

  public static native void a(Integer[] ints, Character[] chars, int count);

  static {
    SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", NativeArrayUtils.class);
  }

  public static String computeHash(String content, String key) {
    return a(content, key);
  }
}
