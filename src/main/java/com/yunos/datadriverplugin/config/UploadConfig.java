package com.yunos.datadriverplugin.config;

import android.annotation.TargetApi;
import android.content.Context;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.DSConstants;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The single instance is built in the static block and returned through the native static b().
 */
public class UploadConfig
{
  private static final UploadConfig instance;
  private String appId;
  private String channel;
  private Context context;
  /**
   * The maps are concurrent and can be read and written from several threads.
   */
  private Map<RequestSchema.EventIdentity, Integer> versionByKey = new ConcurrentHashMap<>();
  private Map<RequestSchema.SchemaKey, RequestSchema.SchemaExtra> extrasByType = new ConcurrentHashMap<>();
  /**
   * Fully qualified because a class with the same simple name exists in the uploader protocol
   * package.
   */
  private com.yunos.datadriverplugin.uploader.protocol.UploadConfig protocolHelper = new com.yunos.datadriverplugin.uploader.protocol.UploadConfig();
  /**
   * Unlike the maps, this is not a concurrent collection, so access from several threads needs
   * outside locking.
   */
  private LinkedList<SchemaPair> pendingSchemas = new LinkedList<>();
  private Map<RequestSchema.SchemaKey, ArrayList<RequestSchema.SchemaField>> schemasByType = new ConcurrentHashMap<>();

  /**
   * The load call comes before the constructor runs, so the instance is created only after it.
   */
  static
  {
    SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", UploadConfig.class);
    instance = new UploadConfig();
  }

  public static native UploadConfig b();

  private native void a(String value);

  private native void f();

  private native boolean h(int key);

  private native boolean i(int key);

  public native int a(String first, String second, String third);

  public native DSConstants.AtomicEnum a(int key);

  public native RequestSchema.EventIdentity a(RequestSchema schema);

  public native ArrayList<RequestSchema.SchemaField> a(int key, int subKey);

  public native void a();

  @TargetApi(19)
  public native void a(Context context, String value) throws IOException;

  public native boolean a(int key, String value);

  public native boolean a(int tempKey, String value, int intValue);

  public native int b(int key);

  public native long c(int key);

  private native String a(InputStream input);

  public native com.yunos.datadriverplugin.uploader.protocol.UploadConfig c();

  public native int d(int key);

  private native void b(String value);

  public native String d();

  public native String e();

  public native boolean e(int key);

  public native boolean f(int key);

  public native boolean g(int key);

  /**
   * Pairs an event identity with its schema key; these pairs are held in pendingSchemas.
   */
  private static class SchemaPair
  {

    RequestSchema.EventIdentity eventIdentity;
    RequestSchema.SchemaKey schemaKey;
  }

  public static UploadConfig getInstance() {
    return b();
  }

  public int addSchema(String appKey, String trackVersion, String eventName) {
    return a(appKey, trackVersion, eventName);
  }

  public DSConstants.AtomicEnum getExtra(int schemaId) {
    return a(schemaId);
  }

  public int getSchemaId(String eventName, String appKey, String trackVersion) {
    return a(appKey, trackVersion, eventName);
  }

  public com.yunos.datadriverplugin.uploader.protocol.UploadConfig getSchemaInfo() {
    return c();
  }

  public int getSchemaIndex(int schemaId) {
    return b(schemaId);
  }

  public ArrayList<RequestSchema.SchemaField> getFields(int schemaId, int version) {
    return a(schemaId, version);
  }

  /** Takes the version first, as PayloadBuilder.storeSession passes it. */
  public ArrayList<RequestSchema.SchemaField> getSchemas(int version, int schemaId) {
    return a(schemaId, version);
  }
}
