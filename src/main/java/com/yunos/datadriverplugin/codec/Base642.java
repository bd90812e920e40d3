/*
 * Decodes standard-alphabet Base64 text into bytes in Java, using lookup tables that the static
 * initializer fills after loading the native library behind the other members; RsaUtils uses
 * decode to read the configured public key.
 */
package com.yunos.datadriverplugin.codec;

import com.j2c.enhance.SoLoad699683355;

import java.io.ByteArrayOutputStream;

public final class Base642
{
  private static char PAD_CHAR = '=';
  private static byte[] decodeTable;
  private static char[] encodeTable;

  private static native int a(char[] chars);

  public static byte[] decode(String value) {
    // Standard alphabet; characters outside it (line breaks, spaces) are skipped, padding ends it.
    if (value == null)
      return null;
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // bits is never cleared: older bits shift off the top of the int, which does no harm since
    // only the low count + 8 bits are ever read.
    int bits = 0;
    int count = 0;
    for (char c : value.toCharArray())
    {
      if (c == PAD_CHAR)
        break;
      // The range check keeps the table index below 128; a char is never negative.
      if (c >= 128 || decodeTable[c] < 0)
        continue;
      bits = (bits << 6) | decodeTable[c];
      count += 6;
      // Example: "TWE=" gives T 19, W 22, E 4; after W the 12 bits yield 77 ('M'), after E the 10
      // bits yield 97 ('a'), so the result is "Ma", and fewer than 8 leftover bits are dropped.
      if (count >= 8)
      {
        count -= 8;
        output.write((bits >> count) & 0xff);
      }
    }
    return output.toByteArray();
  }

  public static native String a(String value, int flags);

  public static native int b(String value);

  private static native boolean a(char value);

  private static native boolean b(char value);

  private static native boolean c(char value);

  public static native byte[] a(int value);

  public static native byte[] a(long value);

  static
  {
    SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", Base642.class);
    decodeTable = new byte[128];
    encodeTable = new char[64];
    // Lookup tables for the standard Base64 alphabet (A-Z, a-z, 0-9, '+', '/')
    for (int i = 0; i < 128; i++)
      decodeTable[i] = -1;
    for (int i = 90; i >= 65; i--)
      decodeTable[i] = ((byte)(i - 65));
    for (int i = 122; i >= 97; i--)
      decodeTable[i] = ((byte)(26 + (i - 97)));
    for (int i = 57; i >= 48; i--)
      decodeTable[i] = ((byte)(52 + (i - 48)));
    decodeTable[43] = 62;
    decodeTable[47] = 63;
    for (int i = 0; i <= 25; i++)
      encodeTable[i] = ((char)(i + 65));
    for (int i = 26, offset = 0; i <= 51; i++, offset++)
      encodeTable[i] = ((char)(97 + offset));
    for (int i = 52, offset = 0; i <= 61; i++, offset++)
      encodeTable[i] = ((char)(48 + offset));
    encodeTable[62] = '+';
    encodeTable[63] = '/';
  }

  public static int decodedLength(String value) {
    return b(value);
  }
}
