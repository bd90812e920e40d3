package com.yunos.datadriverplugin.codec;

import android.util.Base64;

import com.j2c.enhance.SoLoad699683355;

import javax.crypto.Cipher;

/**
 * decrypt turns stored row content back into text with the db key. The static block runs on
 * first use of the class, before any of them is called.
 */
public class NativeArrayUtils
{
  public static String decrypt(String content, String key) {
    try {
      Cipher cipher = AesUtils.getCipher();
      cipher.init(Cipher.DECRYPT_MODE, AesUtils.keySpec(Base64.decode(key, Base64.NO_WRAP)));
      return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  public static native void a(Integer[] values, int start, int end);

  public static native void a(Integer[] ints, String separator);

  public static native void a(Integer[] ints, Character[] chars, int count);

  static {
    SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", NativeArrayUtils.class);
  }
}
