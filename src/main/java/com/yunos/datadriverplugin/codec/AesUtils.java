/*
 * Encrypts bytes with AES in ECB mode with PKCS5 padding, building a new Cipher and key spec on
 * each call; NativeArrayUtils reuses getCipher and keySpec to decrypt.
 */
package com.yunos.datadriverplugin.codec;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils
{
  public static native String a(int value);

  protected static Cipher getCipher() {
    try {
      return Cipher.getInstance("AES/ECB/PKCS5Padding");
    } catch (Exception e) {
      // Turns the checked lookup failure into an unchecked one, so callers need no throws clause.
      throw new IllegalStateException(e);
    }
  }

  protected static SecretKeySpec keySpec(byte[] key) {
    return new SecretKeySpec(key, "AES");
  }

  /**
   * Returns null instead of throwing on any failure; callers must check.
   */
  public static byte[] encrypt(byte[] key, byte[] data)
  {
    try
    {
      Cipher cipher = getCipher();
      // init throws for a key that is not 16, 24 or 32 bytes long, and that ends in the null
      // return below.
      cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
      return cipher.doFinal(data);
    }
    catch (Exception e)
    {
      PluginLog.warn("AESUtils", "encrypt error: " + e.getMessage());
    }
    return null;
  }

  static
  {
    SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", AesUtils.class);
  }
}
