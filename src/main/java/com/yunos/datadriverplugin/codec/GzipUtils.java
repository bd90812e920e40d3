/*
 * Compresses and decompresses byte arrays in gzip format entirely in memory, logging IOExceptions
 * through PluginLog instead of throwing; compress returns whatever bytes were written even after
 * an error, while decompress returns null.
 */
package com.yunos.datadriverplugin.codec;

import android.annotation.TargetApi;

import com.yunos.datadriverplugin.PluginLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils
{
  @TargetApi(19)
  public static byte[] compress(byte[] data)
  {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    GZIPOutputStream gzip = null;
    try
    {
      gzip = new GZIPOutputStream(output);
      gzip.write(data);
    }
    catch (IOException e)
    {
      PluginLog.warn("GZIPUtils", "compress error: " + e.getMessage());
    }
    finally
    {
      try
      {
        // Closing finishes the deflater and writes the gzip trailer, so output holds a complete
        // stream only after this.
        gzip.close();
      }
      catch (IOException e)
      {
        PluginLog.warn("GZIPUtils", "compress finally error: " + e.getMessage());
      }
    }
    return output.toByteArray();
  }

  @TargetApi(19)
  public static byte[] decompress(byte[] data)
  {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    ByteArrayInputStream input = null;
    GZIPInputStream gzip = null;
    try
    {
      input = new ByteArrayInputStream(data);
      gzip = new GZIPInputStream(input);
      byte[] buffer = new byte[256];
      while (true)
      {
        // read returns -1 at end of stream; each chunk of up to 256 bytes is copied as it arrives.
        int read = gzip.read(buffer);
        if (read < 0)
          break;
        output.write(buffer, 0, read);
      }
    }
    catch (IOException e)
    {
      PluginLog.warn("GZIPUtils", "decompress error: " + e.getMessage());
      // The finally block still runs before null reaches the caller.
      return null;
    }
    finally
    {
      try
      {
        output.close();
        input.close();
        if (gzip != null)
          gzip.close();
      }
      catch (IOException e)
      {
        PluginLog.warn("GZIPUtils", "decompress finally error: " + e.getMessage());
      }
    }
    // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
    return output.toByteArray();
  }
}
