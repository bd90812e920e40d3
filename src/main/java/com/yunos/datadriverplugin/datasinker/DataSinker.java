/*
 * Receives tracker events as JSON and stores each one as an event row against a schema. sink
 * queues the JSON to a private "data-sinker" thread, where SinkHandler resolves the event schema
 * and calls back into store. store turns the JSON into a row with PayloadBuilder.toRow, writes it
 * with PayloadBuilder.storeEvent, and forwards page enter and leave events to SessionManager. init
 * must run first, because store rejects every event while started is false.
 */
package com.yunos.datadriverplugin.datasinker;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.config.UploadConfig;
import com.yunos.datadriverplugin.datasinker.model.SessionInfo;
import com.yunos.datadriverplugin.datasinker.model.SinkResult;
import com.yunos.datadriverplugin.datasinker.model.TrackingConfig;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSinker {
    /**
     * Static, yet set by the constructor; every sink call goes through it to the data-sinker
     * thread.
     */
    private static Handler workHandler;
    private Context context;
    private DataSinkerDb queue;
    private AtomicInteger sequence = new AtomicInteger(0);
    private ConcurrentHashMap<Integer, SinkResult> pendingEvents = new ConcurrentHashMap<>();
    private int currentSession = -1;
    private boolean started = false;
    /**
     * Its looper backs workHandler, so queued events are stored one at a time in the order sink
     * sent them.
     */
    private HandlerThread thread = new HandlerThread("data-sinker");

    private DataSinker() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        workHandler = new SinkHandler(this, thread.getLooper());
    }

    private native void d();

    private native boolean a(String eventClass, String appKey, String payload, int priority,
                                     ArrayList<RequestSchema.SchemaField> schemaFields, int version, boolean realtime, int batchSize, int debugFlag,
                                     JSONObject event);

    private native boolean a(String eventClass, String appKey, String payload, int priority,
                                             ArrayList<RequestSchema.SchemaField> schemaFields, int version, boolean realtime, int batchSize,
                                             JSONArray eventList);

    private native boolean a(String eventClass, String appKey, String payload, String version,
                                               String debugInfo, int priority, ArrayList<RequestSchema.SchemaField> schemaFields, int batchSize, JSONObject jsonObject,
                                               boolean isBatch, int debugFlag, int isDebug, JSONObject event);

    private native boolean a(String eventClass, String appKey, String payload, String version,
                                               String debugInfo, int priority, ArrayList<RequestSchema.SchemaField> schemaFields, int batchSize,
                                               boolean isBatch, int debugFlag, int isDebug, JSONObject event, String sessionKey);

    private native void a(String eventClass, String appKey, String payload, int priority, JSONObject event);

    private native void a(String eventClass, String appKey, String payload, String version, int priority,
                                      SessionInfo sessionInfo, JSONObject jsonObject);

    private native void a(String eventClass, String appKey, String payload, String version, String debugInfo,
                                        int priority, JSONObject jsonObject, String var);

    private native void a(String eventClass, String appKey, String payload, String version,
                                          String debugInfo, int priority, JSONObject jsonObject, JSONObject event);

    private native void a(String eventClass, String appKey, JSONObject event, String payload);

    /**
     * The instance is built on the first call, when DataSinkerHolder is initialized, so that call
     * also starts the data-sinker thread.
     */
    public static DataSinker getInstance() {
        return DataSinkerHolder.instance;
    }

    public native int a();

    public native int c();

    /** Opens the event database with the given key. */
    public void init(Context context, String dbKey) {
        this.context = context;
        queue = DataSinkerDb.getInstance();
        queue.init(context, dbKey);
        // started is set last, so if queue.init throws, store keeps rejecting events.
        started = true;
    }

    public boolean store(String eventClass, int eventId, ArrayList<RequestSchema.SchemaField> schemaFields, JSONObject jsonObject, int isDebug) {
        // Stores the event as a row of the schema eventId, in the table of the schema's priority,
        // then hands page enter and leave to the session.
        if (!started || eventId == 0) {
            // Reached before init or when eventId is 0; either way the event is dropped with only
            // this log line.
            PluginLog.error("DataSinker", "no schema for " + eventClass);
            return false;
        }
        // null when the field list is null, holds a null entry, or a field check throws; store
        // then returns false without writing.
        String[] row = PayloadBuilder.toRow(eventClass, schemaFields, jsonObject);
        if (row == null) {
            return false;
        }
        UploadConfig config = UploadConfig.getInstance();
        // Arguments in storeEvent order: namespace as appKey, schema version as payload,
        // getSchemaIndex(eventId) as version, realtime true only when getExtra(eventId) is
        // kAtomic, batch size 0, not a batch, and the JSON's pkgName ("" when absent) as
        // sessionKey.
        boolean stored = PayloadBuilder.storeEvent(eventClass, config.getSchemaInfo().getNamespace(), config.getSchemaInfo().getVersion(),
                config.getPriority(eventId), config.getSchemaIndex(eventId), config.getExtra(eventId) == DSConstants.AtomicEnum.kAtomic,
                0, false, jsonObject.optString("pkgName"), 0, isDebug, row);
        // optInt yields 0 when "type" is missing or not numeric.
        int type = jsonObject.optInt("type");
        // Only stored events reach the session, so a page event whose row failed to write opens or
        // closes no time record.
        if (stored && (type == DSConstants.kTypeEnterPage || type == DSConstants.kTypeLeavePage)) {
            // The session key is the JSON's "session" value, "" when absent; SessionManager
            // handles the JSON later on its own thread.
            SessionManager.getInstance().post(jsonObject.optString("session"), jsonObject);
        }
        return stored;
    }

    public native void a(JSONObject jsonObject, boolean isBatch, int priority);

    public native void a(JSONObject jsonObject, boolean isBatch, int priority, boolean isDev);

    public void sink(JSONObject jsonObject) {
        // Returns at once; the JSON is stored later on the data-sinker thread, and the result of
        // store is not reported back to the caller.
        workHandler.obtainMessage(0, jsonObject).sendToTarget();
    }

    public native void a(List<TrackingConfig> list);

    private static class DataSinkerHolder {
        private static final DataSinker instance = new DataSinker();
    }

    static {
        // Runs when the class is initialized, before any native method of the class can run.
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", DataSinker.class);
    }
}
