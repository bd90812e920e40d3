/*
 * Keeps the plugin's upload settings in one process-wide instance: the collector's public key and
 * the event schemas that init loads. init parses a JSON asset from the plugin's own context,
 * writes each row through DataSinkerDb, then reads that schema's fields and extra back into
 * concurrent maps keyed by event id and version or by app key, event name and track version. The
 * lookups only read those maps and fall back to 0, null, kNoupload or normal priority for anything
 * not loaded, which is also what they return before init.
 */
package com.yunos.datadriverplugin.config;

import android.annotation.TargetApi;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriver.YunosPlugin;
import com.yunos.datadriverplugin.DataAgent;
import com.yunos.datadriverplugin.datasinker.DSConstants;
import com.yunos.datadriverplugin.datasinker.DataSinkerDb;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The single instance is built in the static block and returned through getInstance().
 */
public class UploadConfig
{
  private static final String SCHEMA_ASSET = "schemas.json";
  private static final UploadConfig instance;
  private String appId;
  private String publicKey;
  private String channel;
  private Context context;
  /**
   * Maps an app key, event name and track version to an event id; a later asset row with the same
   * three values replaces the earlier id.
   */
  private Map<RequestSchema.EventIdentity, Integer> versionByKey = new ConcurrentHashMap<>();
  private Map<RequestSchema.SchemaKey, RequestSchema.SchemaExtra> extrasByType = new ConcurrentHashMap<>();
  private com.yunos.datadriverplugin.uploader.protocol.UploadConfig protocolHelper = new com.yunos.datadriverplugin.uploader.protocol.UploadConfig();
  private LinkedList<SchemaPair> pendingSchemas = new LinkedList<>();
  /**
   * Same key as extrasByType; getSchemaIndex scans these keys to find the newest version of an
   * event id.
   */
  private Map<RequestSchema.SchemaKey, ArrayList<RequestSchema.SchemaField>> schemasByType = new ConcurrentHashMap<>();

  static
  {
    SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", UploadConfig.class);
    instance = new UploadConfig();
  }

  private native void a(String value);

  private native void f();

  private native boolean h(int key);

  private native boolean i(int key);

  /** The eventId of the schema that appKey, trackVersion and eventName name; 0 when none is loaded. */
  public int getSchemaId(String eventName, String appKey, String trackVersion) {
    // EventIdentity is built in the order appKey, eventName, trackVersion, which differs from this
    // method's parameter order.
    Integer eventId = versionByKey.get(new RequestSchema.EventIdentity(appKey, eventName, trackVersion));
    return eventId == null ? 0 : eventId;
  }

  /** kAtomic for a real-time schema, else kNoupload. */
  public DSConstants.AtomicEnum getExtra(int schemaId) {
    RequestSchema.SchemaExtra extra = currentExtra(schemaId);
    return extra != null && extra.isRealTime() ? DSConstants.AtomicEnum.kAtomic : DSConstants.AtomicEnum.kNoupload;
  }

  /** The extra of the highest loaded version of schema key; null when none is loaded. */
  private RequestSchema.SchemaExtra currentExtra(int key) {
    // Always asks for the newest version: with versions 1 and 3 loaded for id 7, this reads the
    // extra stored under (7, 3).
    return extrasByType.get(new RequestSchema.SchemaKey(key, getSchemaIndex(key)));
  }

  public native RequestSchema.EventIdentity a(RequestSchema schema);

  public ArrayList<RequestSchema.SchemaField> getFields(int schemaId, int version) {
    return schemasByType.get(new RequestSchema.SchemaKey(schemaId, version));
  }

  public native void a();

  /**
   * Keeps the collector's public key and loads the schema asset (a JSON array of rows in
   * tbl_schemainfo's column order) into the database, then reads each schema back into the maps.
   */
  @TargetApi(19)
  public void init(Context context, String publicKey) throws IOException {
    // Both fields are set before the asset is read, so they stay set even if loading the schemas
    // below throws.
    this.context = context;
    this.publicKey = publicKey;
    Context pluginContext = YunosPlugin.getPluginContext(context, DataAgent.PLUGIN_PKG_NAME);
    // If opening or reading the asset fails, IOException leaves init before any row is stored.
    JSONArray rows = JSONArray.parseArray(readText(pluginContext.getAssets().open(SCHEMA_ASSET)));
    DataSinkerDb db = DataSinkerDb.getInstance();
    for (int i = 0; i < rows.size(); i++) {
      JSONArray row = rows.getJSONArray(i);
      RequestSchema schema = new RequestSchema();
      schema.setEventId(row.getIntValue(0));
      schema.setTrackVersion(row.getString(1));
      schema.setEventVersion(row.getString(2));
      schema.setIsRealTime(row.getString(3));
      schema.setIsCollect(row.getString(4));
      schema.setRealExpire(row.getString(5));
      schema.setRealToNormal(row.getString(6));
      schema.setTrigger(row.getString(7));
      schema.setPriority(row.getString(8));
      schema.setEventName(row.getString(9));
      schema.setAppKey(row.getString(10));
      schema.setTrackVersionInt(row.getIntValue(11));
      schema.setNormalUploadType(row.getString(12));
      schema.setEventVersionInt(row.getIntValue(13));
      schema.setFrequency(row.getString(14));
      schema.setWhitePackages(row.getString(15));
      schema.setItems(row.getString(16));
      // The row goes into the database first because the fields and extra below are read back from
      // there rather than taken from schema.
      db.insertSchema(schema);
      // The key uses the integer event version from column 13, not the string from column 2.
      RequestSchema.SchemaKey key = new RequestSchema.SchemaKey(schema.getEventId(), schema.getEventVersionInt());
      // ConcurrentHashMap rejects null values, so a query that returns null throws
      // NullPointerException here and stops init.
      schemasByType.put(key, db.querySchemaItems(key));
      extrasByType.put(key, db.querySchemaExtra(key));
      versionByKey.put(new RequestSchema.EventIdentity(schema.getAppKey(), schema.getEventName(), schema.getTrackVersion()), schema.getEventId());
      // The schemas' namespace and version, which SessionInfo and DataSinker look schemas up by.
      protocolHelper.setNamespace(schema.getAppKey());
      // Every row overwrites both values, so after the loop they hold the last row's app key and
      // track version.
      protocolHelper.setVersion(schema.getTrackVersion());
    }
  }

  public native boolean a(int key, String value);

  public native boolean a(int tempKey, String value, int intValue);

  /** The highest loaded version of schema key; 0 when none is loaded. */
  public int getSchemaIndex(int schemaId) {
    // Scans every key on each call: for keys (7,1), (7,3) and (9,5), id 7 gives 3 and id 8 gives
    // 0; versions of 0 or below are never picked.
    int version = 0;
    for (RequestSchema.SchemaKey schemaKey : schemasByType.keySet()) {
      if (schemaKey.getEventId() == schemaId && schemaKey.getEventVersionInt() > version) {
        version = schemaKey.getEventVersionInt();
      }
    }
    return version;
  }

  public native long c(int key);

  private String readText(InputStream input) throws IOException {
    try {
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int read;
      // Stops at end of stream; the finally block closes input even when reading or decoding
      // throws, so the caller hands the stream over.
      while ((read = input.read(buffer)) > 0) {
        output.write(buffer, 0, read);
      }
      return output.toString("UTF-8");
    } finally {
      input.close();
    }
  }

  public int getPriority(int schemaId) {
    // The priority of the schema (low 0, normal 1, high 2); normal when none is loaded.
    RequestSchema.SchemaExtra extra = currentExtra(schemaId);
    // A loaded extra gives the ordinal of its priority, so reordering that enum's constants
    // changes the number returned.
    return extra == null ? DSConstants.PriorityEnum.kPriorityNormal.getState() : extra.getPriority().ordinal();
  }

  private native void b(String value);

  public native String d();

  public String getPublicKey() {
    return publicKey;
  }

  public native boolean e(int key);

  public native boolean f(int key);

  public native boolean g(int key);

  private static class SchemaPair
  {

    RequestSchema.EventIdentity eventIdentity;
    RequestSchema.SchemaKey schemaKey;
  }

  public static UploadConfig getInstance() {
    return instance;
  }

  /**
   * Does the same lookup as getSchemaId with the arguments reordered; nothing is written to the
   * maps.
   */
  public int addSchema(String appKey, String trackVersion, String eventName) {
    return getSchemaId(eventName, appKey, trackVersion);
  }

  public com.yunos.datadriverplugin.uploader.protocol.UploadConfig getSchemaInfo() {
    return protocolHelper;
  }

  /** Takes the version first, as PayloadBuilder.storeSession passes it. */
  public ArrayList<RequestSchema.SchemaField> getSchemas(int version, int schemaId) {
    return getFields(schemaId, version);
  }
}
