package com.yunos.datadriverplugin.codec;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils
{
  public static native String a(int value);

  protected static Cipher a() {
    try {
      return Cipher.getInstance("AES/ECB/PKCS5Padding");
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  protected static SecretKeySpec a(byte[] key) {
    return new SecretKeySpec(key, "AES");
  }

  /**
   * Returns null instead of throwing on any failure; callers must check. Mode 1 is
   * Cipher.ENCRYPT_MODE.
   */
  public static byte[] encrypt(byte[] key, byte[] data)
  {
    try
    {
      Cipher cipher = a();
      cipher.init(1, a(key));
      byte[] result = cipher.doFinal(data);
      return result;
    }
    catch (Exception e)
    {
      // Only the message is logged; the exception itself is swallowed.
      PluginLog.warn("AESUtils", "encrypt error: " + e.getMessage());
    }
    return null;
  }

  static
  {
    SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", AesUtils.class);
  }
}
