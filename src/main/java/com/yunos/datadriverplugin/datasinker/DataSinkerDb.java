/*
 * Keeps a plugin's upload data in one SQLite database reached through a single shared instance:
 * events in per-priority tables, plus device, session, schema, temporary-event and statistics
 * rows. init must run first, because it supplies the Context, the Base64 key and the EventDatabase
 * helper that acquireDatabase opens on demand. Content columns are written through encrypt (AES
 * with that key, then Base64), and every read passes them back through NativeArrayUtils.decrypt
 * with the same key. Writers go through insert; readers build SQL, walk a cursor into model
 * objects, and some also return sn lists that callers can hand to deleteDataBySn. Each database
 * use pairs acquireDatabase with releaseDatabase in a finally block.
 */
package com.yunos.datadriverplugin.datasinker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.codec.AesUtils;
import com.yunos.datadriverplugin.codec.Base642;
import com.yunos.datadriverplugin.codec.NativeArrayUtils;
import com.yunos.datadriverplugin.config.UploadConfig;
import com.yunos.datadriverplugin.datasinker.model.EventRecord;
import com.yunos.datadriverplugin.datasinker.model.TimingRecord;
import com.yunos.datadriverplugin.datasinker.model.TrackingConfig;
import com.yunos.datadriverplugin.datasinker.model.UploadState;
import com.yunos.datadriverplugin.uploader.protocol.RequestCMD;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;
import com.yunos.datadriverplugin.uploader.protocol.ResponseMessage;
import com.yunos.datadriverplugin.util.TimeUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every query below catches Exception, logs it, and in finally passes its cursor to closeCursor
 * and calls releaseDatabase(). Callers therefore get empty, partial or default results, not
 * exceptions.
 */
public class DataSinkerDb {

    /**
     * Holder idiom: the JVM initialises this nested class only on the first getInstance call, so
     * the single DataSinkerDb is built lazily and exactly once without locking.
     */
    private static class InstanceHolder {
        private static final DataSinkerDb instance = new DataSinkerDb();
    }

    static {
        // Runs once when DataSinkerDb is first initialised, which is before InstanceHolder can
        // construct the instance.
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",DataSinkerDb.class);
    }
    /**
     * Source of connections for acquireDatabase, assigned by init. A call before init fails inside
     * the caller's try, where it is logged.
     */
    private EventDatabase tableHelper;
    /**
     * Cached connection handed out by acquireDatabase. It is null until first use, and init resets
     * it to null so the next acquire reopens it.
     */
    private SQLiteDatabase database;
    /**
     * Base64 text of the AES key. encrypt decodes it on every write, and the read paths pass it
     * unchanged to NativeArrayUtils.decrypt.
     */
    private String secretKey;
    private Context context;
    /**
     * Number of acquireDatabase calls not yet matched by releaseDatabase.
     */
    private AtomicInteger pendingCount = new AtomicInteger();
    private int cachedId = -1;
    private int cachedSn = -1;
    private int[] statusCounts = new int[]{-1, -1, -1, -1};
    private int lastDeviceSn = -1;


    /**
     * Private, so getInstance is the only way to obtain the object, which stays unusable until
     * init runs.
     */
    private DataSinkerDb() {
    }


    /**
     * Must run before any other method, and the Context is used here only to obtain the
     * EventDatabase helper. Setting database to null makes the next acquireDatabase fetch a fresh
     * connection from the new helper rather than reuse one opened for a previous Context.
     */
    public void init(Context context, String secretKey) {
        this.context = context;
        this.secretKey = secretKey;
        tableHelper = EventDatabase.getInstance(context);
        database = null;
    }

    /** The open database; each call is matched by a releaseDatabase() when the caller is done. */
    private synchronized SQLiteDatabase acquireDatabase() {
        // The method is synchronized, so two threads that arrive with no open connection do not
        // both call getWritableDatabase. A connection that was closed elsewhere is replaced the
        // same way.
        if (database == null || !database.isOpen()) {
            database = tableHelper.getWritableDatabase();
        }
        // The counter rises even when the connection is reused. releaseDatabase only lowers it and
        // never closes the connection.
        pendingCount.incrementAndGet();
        return database;
    }
    private void closeCursor(Cursor cursor) {
        // Accepts null because callers reach finally before rawQuery may have assigned a cursor.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
    private void releaseDatabase() {
        // Lowers the counter only; the shared connection stays open for later calls.
        pendingCount.decrementAndGet();
    }
    private void logDeleted(SQLiteDatabase database, String tableName, int deleteCount) {
        // Debug log of a delete's row count for the given table.
        PluginLog.debug("DataSinker", "deleted " + deleteCount + " rows of " + tableName);
    }

    /** Row content as stored: AES with the db key, Base64; NativeArrayUtils.decrypt gives the text back. */
    private String encrypt(String content) {
        // The key is Base64-decoded on every call and the plaintext is UTF-8 encoded. A null
        // content throws NullPointerException from getBytes, so the calling insert method throws
        // before insert runs.
        return Base64.encodeToString(AesUtils.encrypt(Base64.decode(secretKey, Base64.NO_WRAP),
                content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Inserts values into table with the given conflict algorithm; false when the insert fails. */
    private boolean insert(String table, ContentValues values, int conflictAlgorithm) {
        try {
            // insertWithOnConflict returns the new row id, or -1 on error, so any other value
            // counts as success. Acquiring inside try turns a missing helper or a database error
            // into false, and finally runs releaseDatabase on every path.
            return acquireDatabase().insertWithOnConflict(table, null, values, conflictAlgorithm) != -1;
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
            return false;
        } finally {
            releaseDatabase();
        }
    }


    public native void a(String key, int ver, boolean useDefEntry);


    /**
     * Deletes the rows of tableName whose sn is in the list. Errors are logged, not thrown.
     */
    public void deleteDataBySn(String tableName, List<Integer> tempSnList) {
        // Null or empty input returns before touching the database, which also keeps the code
        // below from indexing an empty list.
        if (tempSnList == null || tempSnList.isEmpty()) {
            return;
        }
        SQLiteDatabase database = null;
        int deleteCount = 0;
        try {
            database = acquireDatabase();
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append(" sn in ( ");
            int i = 0;
            // Appends every sn but the last with a trailing comma, and leaves i at size-1 so the
            // next line closes the list. For [4, 7, 9] the clause becomes " sn in ( 4,7,9)"; for
            // [5] the loop is skipped and it is " sn in ( 5)".
            for (i = 0; i < tempSnList.size() - 1; i++) {
                sqlBuilder.append(String.format("%d,", tempSnList.get(i)));
            }
            sqlBuilder.append(String.format("%d)", tempSnList.get(i)));
            // delete returns the number of rows removed; the count stays 0 when the statement
            // throws.
            deleteCount = database.delete(tableName,sqlBuilder.toString(),null);
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            // Logged in finally, so the count is reported on every path, as 0 after an error.
            PluginLog.info("DataSinker", "deleteDataBySN count = " + deleteCount);
            logDeleted(database, tableName, deleteCount);
            releaseDatabase();
        }
    }


    public native void c(TrackingConfig eventInfo);

    public native void a(List<Integer> tempSnList);

    public native void a(List<Integer> sns, int status);

    public native void a(Set<Integer> sns, int status);

    /** One tbl_statistics row per entry of priorities, each with status and the time now. */
    public boolean insertStatistics(List<Integer> priorities, int status) {
        // Starts true, so an empty priorities list reports success with nothing written.
        boolean stored = true;
        // A null list throws NullPointerException here, outside any catch, to the caller.
        for (Integer priority : priorities) {
            ContentValues values = new ContentValues();
            values.put("status", status);
            values.put("prio", priority);
            // Each row gets its own currentTimeMillis reading; countStatistics and
            // countRecentStatistics later select on this column.
            values.put("timestamp", System.currentTimeMillis());
            // &= keeps going after a failed insert, so every priority is attempted, and the result
            // is false if any single insert failed.
            stored &= insert("tbl_statistics", values, SQLiteDatabase.CONFLICT_NONE);
        }
        return stored;
    }

    public native boolean b(List<TimingRecord> timingList);

    public native boolean b(TrackingConfig eventInfo);

    /** Stores a device-info row, the inverse of queryDeviceInfos. */
    public boolean insertDeviceInfo(EventRecord deviceInfo) {
        // Column mapping: name from payload, version from timestamp, content from the encrypted
        // event name, flag from event type. queryDeviceInfos reverses it.
        ContentValues values = new ContentValues();
        values.put("name", deviceInfo.getPayload());
        values.put("version", deviceInfo.getTimestamp());
        values.put("content", encrypt(deviceInfo.getEventName()));
        values.put("flag", deviceInfo.getEventType());
        // The timestamp column gets the insert time; the record's own timestamp field goes to
        // version instead.
        values.put("timestamp", System.currentTimeMillis());
        return insert("tbl_deviceinfo", values, SQLiteDatabase.CONFLICT_NONE);
    }

    /** Stores an event row in the table of its priority; queryEvents reads it back. */
    public boolean insertEvent(TrackingConfig eventInfo) {
        // Column mapping also used by the readers: prio from queueLimit, isReal from enabled, name
        // from secret, appName from projectId, version from appType, timestamp from lastFlushTime,
        // deviceSN from batchSize, sessionSN from networkType, content from the encrypted region,
        // white from debugMode, appKey from endpoint, trackVersion from schemaName, atomic from
        // the sink state.
        ContentValues values = new ContentValues();
        values.put("prio", eventInfo.getQueueLimit());
        values.put("isReal", eventInfo.isEnabled() ? 1 : 0);
        values.put("name", eventInfo.getSecret());
        values.put("appName", eventInfo.getProjectId());
        values.put("version", eventInfo.getAppType());
        values.put("timestamp", eventInfo.getLastFlushTime());
        values.put("deviceSN", eventInfo.getBatchSize());
        values.put("sessionSN", eventInfo.getNetworkType());
        // The region is encrypted before insert is called, so a null region throws out of this
        // method instead of returning false.
        values.put("content", encrypt(eventInfo.getRegion()));
        values.put("white", eventInfo.isDebugMode() ? 1 : 0);
        values.put("appKey", eventInfo.getEndpoint());
        values.put("trackVersion", eventInfo.getSchemaName());
        values.put("atomic", eventInfo.getSinkState().getState());
        // Passing false picks the non-device table for the queueLimit value, which is the table
        // queryEvents reads when its deviceEvent is false.
        return insert(EventDatabase.getTableName(false, eventInfo.getQueueLimit()), values, SQLiteDatabase.CONFLICT_NONE);
    }

    /** Stores a schema row, replacing the same eventId and version. */
    public boolean insertSchema(RequestSchema requestSchema) {
        // Flags and numbers such as isRealTime, isCollect and realExpire are stored as the strings
        // RequestSchema holds. querySchemaExtra later compares them with "true" or parses them
        // with Integer.valueOf.
        ContentValues values = new ContentValues();
        values.put("eventId", requestSchema.getEventId());
        values.put("trackVersion", requestSchema.getTrackVersion());
        values.put("eventVersion", requestSchema.getEventVersion());
        values.put("isRealTime", requestSchema.getIsRealTime());
        values.put("isCollect", requestSchema.getIsCollect());
        values.put("realExpire", requestSchema.getRealExpire());
        values.put("realToNormal", requestSchema.getRealToNormal());
        values.put("trigger_", requestSchema.getTrigger());
        values.put("priority", requestSchema.getPriority());
        values.put("eventName", requestSchema.getEventName());
        values.put("appKey", requestSchema.getAppKey());
        values.put("trackVersionInt", requestSchema.getTrackVersionInt());
        values.put("normalUploadType", requestSchema.getNormalUploadType());
        values.put("eventVersionInt", requestSchema.getEventVersionInt());
        values.put("frequency", requestSchema.getFrequency());
        values.put("whitePackages", requestSchema.getWhitePackages());
        values.put("items", requestSchema.getItems());
        // CONFLICT_REPLACE removes any row that would break a uniqueness constraint before
        // inserting, so a repeated schema overwrites instead of failing.
        return insert("tbl_schemainfo", values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public native boolean a(List<TrackingConfig> events, boolean needClear, int onConflict);

    public native int a(boolean atomic, DSConstants.AtomicEnum atomicType);

    public native int a(boolean deviceEvent, boolean white, DSConstants.AtomicEnum atomicType);

    public native List<TrackingConfig> a(int priority, boolean deviceEvent, int limitSize, boolean white, List<Integer> tempSnList, List<Integer> failedSnList, DSConstants.AtomicEnum atomicType);

    /**
     * Up to limitSize rows waiting for upload in the table of priority, oldest first; their sns go
     * to tempSnList, and the sns whose content cannot be read to failedSnList.
     */
    public List<TrackingConfig> queryEvents(int priority, boolean deviceEvent, int limitSize, boolean white, List<Integer> tempSnList, List<Integer> failedSnList) {
        List<TrackingConfig> events = new LinkedList<TrackingConfig>();
        Cursor cursor = null;
        try {
            // Five bound arguments fill, in order, the white flag, the three status states and the
            // limit. Rows in any other status are not picked.
            cursor = acquireDatabase().rawQuery("select sn, prio, name, appName, version, timestamp, content, appKey, trackVersion from "
                    + EventDatabase.getTableName(deviceEvent, priority) + " where white = ? and status in (?, ?, ?) order by sn limit ?",
                    new String[]{white ? "1" : "0", String.valueOf(DSConstants.EventStatusEnum.kEventStatusLocal.getState()),
                            String.valueOf(DSConstants.EventStatusEnum.kEventStatusNoResponse.getState()),
                            String.valueOf(DSConstants.EventStatusEnum.kEventStatusTimeout.getState()), String.valueOf(limitSize)});
            while (cursor.moveToNext()) {
                TrackingConfig eventInfo = new TrackingConfig();
                eventInfo.setSn(cursor.getInt(0));
                eventInfo.setQueueLimit(cursor.getInt(1));
                eventInfo.setSecret(cursor.getString(2));
                eventInfo.setProjectId(cursor.getString(3));
                eventInfo.setAppType(cursor.getInt(4));
                eventInfo.setLastFlushTime(cursor.getLong(5));
                // Column 6, content, is left for last, so a row joins the result only after its
                // content decrypts.
                eventInfo.setEndpoint(cursor.getString(7));
                eventInfo.setSchemaName(cursor.getString(8));
                try {
                    // On success the row enters events and its sn enters tempSnList together,
                    // keeping both lists in step. On a decrypt failure only failedSnList gets the
                    // sn and the half-filled object is dropped. Both lists are appended to, never
                    // cleared.
                    eventInfo.setRegion(NativeArrayUtils.decrypt(cursor.getString(6), secretKey));
                    events.add(eventInfo);
                    tempSnList.add(cursor.getInt(0));
                } catch (Exception e) {
                    failedSnList.add(cursor.getInt(0));
                }
            }
        } catch (Exception e) {
            // An error mid-walk keeps the rows already read, so the caller may get a partial list
            // with matching tempSnList entries.
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return events;
    }

    public native List<TrackingConfig> a(boolean deviceEvent, boolean white, List<Integer> tempSnList, List<Integer> failedSnList, boolean color);

    /** Stores a device-info row of the given name, content and flag (version 1). */
    public void insertDeviceInfo(String name, String content, int type) {
        // The version column is fixed at 1 because the record's timestamp field is what
        // insertDeviceInfo(EventRecord) writes to version.
        EventRecord deviceInfo = new EventRecord();
        deviceInfo.setPayload(name);
        deviceInfo.setEventName(content);
        deviceInfo.setEventType(type);
        deviceInfo.setTimestamp(1);
        insertDeviceInfo(deviceInfo);
    }

    public native void a();

    public native boolean d();

    public native int b(boolean deviceEvent, DSConstants.AtomicEnum atomicType);

    /**
     * Reads up to limitSize device rows back into EventRecords, decrypting content with the stored
     * key.
     */
    public List<EventRecord> queryDeviceInfos(int limitSize) {
        // A limit below 1 returns null rather than an empty list, so callers must check for null.
        if (limitSize < 1) {
            return null;
        }
        Cursor cursor = null;
        List<EventRecord> dbDeviceInfos = new LinkedList<EventRecord>();
        try {
            // Newest rows come first: for limitSize 3 and sns 1 to 5 the result holds 5, 4 and 3.
            String sql = String.format("select sn, name, version, content, flag from %s order by sn desc limit %d", "tbl_deviceinfo", limitSize);
            cursor = acquireDatabase().rawQuery(sql + "", null);
            cursor.moveToFirst();
            // moveToFirst on an empty result leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            while (!cursor.isAfterLast()) {
                EventRecord deviceInfo = new EventRecord();
                // The row sn is kept in the priority field and version in timestamp, mirroring
                // insertDeviceInfo's mapping.
                deviceInfo.setPriority(cursor.getInt(0));
                deviceInfo.setPayload(cursor.getString(1));
                deviceInfo.setTimestamp(cursor.getInt(2));
                // A decrypt failure is logged and the record is still added, with its event name
                // left unset.
                try {
                    deviceInfo.setEventName(NativeArrayUtils.decrypt(cursor.getString(3), secretKey));
                } catch (Exception e) {
                    PluginLog.error("DataSinker", e.getMessage(), e);
                }
                deviceInfo.setEventType(cursor.getInt(4));
                dbDeviceInfos.add(deviceInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return dbDeviceInfos;
    }

    /**
     * Device rows for exactly the given sns, mapped as in queryDeviceInfos.
     */
    public List<EventRecord> queryDeviceInfoBySn(List<Integer> snList) {
        // Null or empty input returns null, which also keeps snList.get(size-1) below from
        // failing.
        if (snList == null || snList.isEmpty()) {
            return null;
        }
        Cursor cursor = null;
        List<EventRecord> dbDeviceInfos = new LinkedList<EventRecord>();
        try {
            SQLiteDatabase db = acquireDatabase();
            StringBuilder sbSql = new StringBuilder();
            sbSql.append(String.format("select sn, name, version, content, flag from %s where sn in(", "tbl_deviceinfo"));
            // For [4, 7, 9] this builds "where sn in(4,7,9)". Sns with no stored row produce no
            // record, and with no order by the row order is not fixed by the query.
            for (int i = 0; i < snList.size() - 1; i++) {
                sbSql.append(snList.get(i) + ",");
            }
            sbSql.append(snList.get(snList.size() - 1) + ")");
            cursor = db.rawQuery(sbSql.toString(), null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                EventRecord deviceInfo = new EventRecord();
                deviceInfo.setPriority(cursor.getInt(0));
                deviceInfo.setPayload(cursor.getString(1));
                deviceInfo.setTimestamp(cursor.getInt(2));
                try {
                    deviceInfo.setEventName(NativeArrayUtils.decrypt(cursor.getString(3), secretKey));
                } catch (Exception e) {
                    PluginLog.error("DataSinker", e.getMessage(), e);
                }
                deviceInfo.setEventType(cursor.getInt(4));
                dbDeviceInfos.add(deviceInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return dbDeviceInfos;
    }


    /**
     * Full event rows for the given sns, each registered with UploadConfig to recover its sink
     * state.
     */
    public List<TrackingConfig> queryEventInfoBySn(List<Integer> snList) {
        // An empty list returns null without a query.
        if (snList.size() <= 0) {
            return null;
        }

        // Reads from the last entry of EventDatabase.tableNames, not a per-priority table; an
        // empty name there returns null.
        String tableName = EventDatabase.tableNames[EventDatabase.tableCount - 1];
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }

        Cursor cursor = null;
        List<TrackingConfig> dbEventInfos = new LinkedList<TrackingConfig>();
        try {
            SQLiteDatabase db = acquireDatabase();
            StringBuilder sbSql = new StringBuilder();
            sbSql.append(String.format("select sn, prio, isReal, name, appName, version, timestamp, deviceSN, sessionSN, content, status, flag, white, appKey, trackVersion from %s ", tableName));
            int snSize = snList.size();
            // One sn uses an equality test and more use an in list, so [5] gives " where sn=5 "
            // and [4, 9] gives " where sn in(  4,  9 ) ".
            if (snSize == 1) {
                sbSql.append(String.format(" where sn=%d ", snList.get(0)));
            } else {
                sbSql.append(" where sn in( ");
                int i = 0;
                for (i = 0; i < snSize - 1; i++) {
                    sbSql.append(String.format(" %d, ", snList.get(i)));
                }
                sbSql.append(String.format(" %d ) ", snList.get(i)));
            }

            cursor = db.rawQuery(sbSql.toString(), null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // i walks the fifteen selected columns in order, so each read below must keep the
                // same order as the select list.
                int i = 0;
                TrackingConfig eventInfo = new TrackingConfig();
                eventInfo.setSn(cursor.getInt(i++));
                eventInfo.setQueueLimit(cursor.getInt(i++));
                eventInfo.setEnabled(cursor.getInt(i++) == 1);
                eventInfo.setSecret(cursor.getString(i++));
                eventInfo.setProjectId(cursor.getString(i++));
                eventInfo.setAppType(cursor.getInt(i++));
                eventInfo.setLastFlushTime(cursor.getLong(i++));
                eventInfo.setBatchSize(cursor.getInt(i++));
                eventInfo.setNetworkType(cursor.getInt(i++));
                try {
                    // i++ is evaluated as getString's argument before decrypt runs, so a failed
                    // decrypt still advances i and the reads that follow stay aligned.
                    eventInfo.setRegion(NativeArrayUtils.decrypt(cursor.getString(i++), secretKey));
                } catch (Exception e) {
                    PluginLog.error("DataSinker", e.getMessage(), e);
                }
                // status lands in flushInterval and flag in maxRetry, following the select order.
                eventInfo.setFlushInterval(cursor.getInt(i++));
                eventInfo.setMaxRetry(cursor.getInt(i++));
                eventInfo.setDebugMode(cursor.getInt(i++) == 1);
                eventInfo.setEndpoint(cursor.getString(i++));
                eventInfo.setSchemaName(cursor.getString(i++));


                // addSchema receives appKey, trackVersion and name, and the index it returns is
                // what getExtra uses to look up the sink state.
                int schemaIndex = UploadConfig.getInstance().addSchema(eventInfo.getEndpoint(), eventInfo.getSchemaName(), eventInfo.getSecret());
                eventInfo.setSinkState(UploadConfig.getInstance().getExtra(schemaIndex));
                dbEventInfos.add(eventInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // A failure leaves the records added before it in the returned list.
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }

        return dbEventInfos;
    }

    /**
     * Session rows for the given sns, with content decrypted.
     */
    public List<UploadState> querySessionInfoBySn(List<Integer> snList) {
        // Null or empty input returns null before the in list below is built.
        if (snList == null || snList.isEmpty()) {
            return null;
        }
        Cursor cursor = null;
        List<UploadState> dbSessionInfos = new LinkedList<UploadState>();
        try {
            SQLiteDatabase db = acquireDatabase();
            StringBuilder sbSql = new StringBuilder();
            sbSql.append(String.format("select sn, name, version, content from %s where sn in( ", "tbl_sessioninfo"));
            // Same list building as deleteDataBySn: [4, 7, 9] becomes "where sn in( 4,7,9)".
            int i = 0;
            for (i = 0; i < snList.size() - 1; i++) {
                sbSql.append(String.format("%d,", snList.get(i)));
            }
            sbSql.append(String.format("%d)", snList.get(i)));
            cursor = db.rawQuery(sbSql.toString(), null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UploadState sessionInfo = new UploadState();
                // The sn, name and version columns fill UploadState's sn, name and version, the
                // columns insertSessionInfo fills from message, retryCount and url.
                sessionInfo.setSn(cursor.getInt(0));
                sessionInfo.setName(cursor.getString(1));
                sessionInfo.setVersion(cursor.getInt(2));
                try {
                    // A row whose content cannot be read is logged and left out.
                    sessionInfo.setContent(NativeArrayUtils.decrypt(cursor.getString(3), secretKey));
                    dbSessionInfos.add(sessionInfo);
                } catch (Exception e) {
                    PluginLog.error("DataSinker", e.getMessage(), e);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return dbSessionInfos;
    }


    /**
     * Row count of any table given by name.
     */
    public int countTable(String table) {
        // Stays 0 when the query fails, for example for an unknown table name.
        int count = 0;
        Cursor cursor = null;
        try {
            String sql = String.format("select count(1) from %s", table);
            cursor = acquireDatabase().rawQuery(sql + "", null);
            cursor.moveToFirst();
            // The while with break reads only the first row; count(1) yields exactly one.
            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                break;
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return count;
    }

    /**
     * Counts the rows waiting for upload in one priority table, filtered by white flag and atomic
     * state.
     */
    public int countWhiteEvents(boolean isDeviceInfo, int priority, boolean isWhite, DSConstants.AtomicEnum atomicEnum) {
        // Priorities outside the low-to-high range return 0 without a query.
        if (priority < DSConstants.PriorityEnum.kPriorityLow.getState() || priority > DSConstants.PriorityEnum.kPriorityHigh.getState()) {
            return 0;
        }
        String table = EventDatabase.getTableName(isDeviceInfo, priority);
        Cursor cursor = null;
        int count = 0;
        try {
            StringBuilder sqlBuilder = new StringBuilder();
            if (isDeviceInfo) {
                // Device tables only count rows from the last 24 hours.
                sqlBuilder.append(String.format("select count(1) from %s where white=%d and timestamp>%d ",
                        table, isWhite ? 1 : 0, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS));
            } else {
                // For a non-device table the built SQL reads like "select count(1) from T where
                // white=0  and status in(  s1, s2, s3 )  and  atomic=A ", with s1 to s3 the local,
                // no-response and timeout states.
                sqlBuilder.append(String.format("select count(1) from %s where white=%d ", table, isWhite ? 1 : 0));
            }
            sqlBuilder.append(" and status in( ");
            sqlBuilder.append(String.format(" %d,", DSConstants.EventStatusEnum.kEventStatusLocal.getState()));
            sqlBuilder.append(String.format(" %d,", DSConstants.EventStatusEnum.kEventStatusNoResponse.getState()));
            sqlBuilder.append(String.format(" %d ) ", DSConstants.EventStatusEnum.kEventStatusTimeout.getState()));
            sqlBuilder.append(" and ");
            // The atomic filter is joined with and after the status list, so rows of another
            // atomic type are not counted.
            sqlBuilder.append(String.format(" atomic=%d ", atomicEnum.getState()));
            cursor = acquireDatabase().rawQuery(sqlBuilder.toString(), null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                break;
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return count;
    }

    /**
     * eventVersionInt stored for an event id.
     */
    public int queryEventVersion(int eventId) {
        // Id 0 returns 0 without a query; 0 is also the result when no row matches or the query
        // fails.
        if (eventId == 0) {
            return 0;
        }
        int version = 0;
        Cursor cursor = null;
        try {
            String sql = String.format("select eventVersionInt from %s  where eventId = %d ",
                    "tbl_schemainfo", eventId);
            cursor = acquireDatabase().rawQuery(sql + "", null);
            cursor.moveToFirst();
            // Every matching row overwrites version, so with several rows the last one read wins;
            // without an order by, which row that is is not fixed by the query.
            while (!cursor.isAfterLast()) {
                version = cursor.getInt(0);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return version;
    }

    /**
     * Parses the items JSON of the schema row matching the id and version into SchemaFields.
     */
    public ArrayList<RequestSchema.SchemaField> querySchemaItems(RequestSchema.SchemaKey requestSchemaKey) {
        ArrayList<RequestSchema.SchemaField> requestSchemaList;
        // A null key, or a zero id or version, returns null; a valid key with no stored row
        // returns an empty list.
        if (requestSchemaKey == null || requestSchemaKey.getEventId() == 0 || requestSchemaKey.getEventVersionInt() == 0) {
            PluginLog.error("DbManager", "SchemaKey is null or SchemaID is zero");
            return null;
        }
        requestSchemaList = new ArrayList<RequestSchema.SchemaField>();
        Cursor cursor = null;
        try {
            String sql = String.format("select items from %s where eventId = %d and eventVersionInt = %d",
                    "tbl_schemainfo", requestSchemaKey.getEventId(), requestSchemaKey.getEventVersionInt());
            cursor = acquireDatabase().rawQuery(sql + "", null);
            cursor.moveToFirst();
            // With no matching row, moveToFirst fails and getString throws; the outer catch logs
            // it and the empty list is returned.
            String tempString = cursor.getString(0);
            PluginLog.debug("Uploader", "getSchemaFieldFromSchemaKey content: " + tempString);
            if (!TextUtils.isEmpty(tempString)) {
                // items is a JSON array of arrays, each read as [id, name, type].
                JSONArray jsonArray = JSONArray.parseArray(tempString);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONArray item = jsonArray.getJSONArray(i);
                        RequestSchema.SchemaField fieldItem = new RequestSchema.SchemaField();
                        fieldItem.setId(item.getIntValue(0));
                        String name = item.getString(1);
                        // a trailing '*' marks a required field, '#' a field that is not collected
                        if ("*".equals(name.substring(name.length() - 1))) {
                            fieldItem.setCollectType(RequestSchema.FieldCollectType.MUST);
                            name = name.substring(0, name.length() - 1);
                        } else if ("#".equals(name.substring(name.length() - 1))) {
                            fieldItem.setCollectType(RequestSchema.FieldCollectType.NON_COLLECT);
                            name = name.substring(0, name.length() - 1);
                        } else {
                            fieldItem.setCollectType(RequestSchema.FieldCollectType.NOMAL);
                        }
                        // Examples: "uid*" becomes "uid" with MUST, "tmp#" becomes "tmp" with
                        // NON_COLLECT, and "age" stays whole as NOMAL. An empty name makes
                        // substring throw; the outer catch logs it and the list keeps the fields
                        // parsed so far.
                        fieldItem.setName(name);
                        fieldItem.setDataType(RequestSchema.FieldDataType.filedValueOf(item.getString(2)));
                        requestSchemaList.add(fieldItem);
                    }
                }

            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        // Logged after finally, so it reports the size even when parsing stopped early.
        PluginLog.debug("DbManager", "getSchemaFieldFromSchemaKey requestSchemaList id: " + requestSchemaKey.getEventId() + ",size: " + requestSchemaList.size());
        return requestSchemaList;
    }

    /**
     * Reads the upload settings of the schema row matching the id and version.
     */
    public RequestSchema.SchemaExtra querySchemaExtra(RequestSchema.SchemaKey key) {
        // Only a null key or a zero id or version yields null; any other key, even one with no
        // row, gets a SchemaExtra.
        if (key == null || key.getEventId() == 0 || key.getEventVersionInt() == 0) {
            return null;
        }
        RequestSchema.SchemaExtra requestSchemaExtra = new RequestSchema.SchemaExtra();
        Cursor cursor = null;
        try {
            String sql = String.format("select isRealTime,isCollect,realExpire,realToNormal,trigger_, frequency,priority,whitePackages from %s where eventId = %d and eventVersionInt = %d",
                    "tbl_schemainfo", key.getEventId(), key.getEventVersionInt());
            cursor = acquireDatabase().rawQuery(sql + "", null);
            // With no row, getString throws and the default SchemaExtra built above is returned
            // unchanged.
            cursor.moveToFirst();
            // Flag columns count as true only for the exact text "true"; other non-empty text sets
            // false, and empty or null leaves the default.
            if (!TextUtils.isEmpty(cursor.getString(0))) {
                requestSchemaExtra.setRealTime(cursor.getString(0).equals("true"));
            }
            if (!TextUtils.isEmpty(cursor.getString(1))) {
                requestSchemaExtra.setCollect(cursor.getString(1).equals("true"));
            }
            if (!TextUtils.isEmpty(cursor.getString(2))) {
                // A non-numeric realExpire makes Integer.valueOf throw, which skips every field
                // after it while the ones already set stay.
                requestSchemaExtra.setRealExpire(Integer.valueOf(cursor.getString(2)));
            }
            if (!TextUtils.isEmpty(cursor.getString(3))) {
                requestSchemaExtra.setRealToNormal(cursor.getString(3).equals("true"));
            }
            // trigger is copied without an emptiness check, so a null column sets null.
            requestSchemaExtra.setTrigger(cursor.getString(4));
            PluginLog.info("DbManager", "querySchemaInfo eventid = " + key.getEventId() + ",trigger = " + cursor.getString(4) + ",realToNormal = " + cursor.getString(3));
            if (!TextUtils.isEmpty(cursor.getString(5))) {
                requestSchemaExtra.setFrequency(RequestSchema.SchemaExtra.UploadLevelType.levelValueOf(cursor.getString(5)));
            }
            if (!TextUtils.isEmpty(cursor.getString(6))) {
                // The priority column is parsed with TimeUtils.TimeEnum.timeValueOf, not read as
                // an integer.
                requestSchemaExtra.setPriority(TimeUtils.TimeEnum.timeValueOf(cursor.getString(6)));
            }
            if (!TextUtils.isEmpty(cursor.getString(7))) {
                requestSchemaExtra.setWhitePackages(cursor.getString(7).equals("true"));
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return requestSchemaExtra;
    }

    public Map<RequestCMD.TrackInfo, Map<Integer, Integer>> queryDistinctSchemaVersions() {
        // The outer key pairs trackVersionInt with appKey; each inner map goes from eventId to
        // eventVersionInt.
        Map<RequestCMD.TrackInfo, Map<Integer, Integer>> eventMap = new ConcurrentHashMap<RequestCMD.TrackInfo, Map<Integer, Integer>>();
        Cursor cursor = null;
        try {
            // In SQL, != is not true for NULL, so rows whose isCollect is null are left out along
            // with "true" rows.
            String sql = String.format("select distinct eventId, trackVersionInt,appKey, eventVersionInt from %s  where isCollect != \"true\" ",
                    "tbl_schemainfo");
            cursor = acquireDatabase().rawQuery(sql + "", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RequestCMD.TrackInfo tempver = new RequestCMD.TrackInfo();
                tempver.setVersion(cursor.getInt(1));
                tempver.setKey(cursor.getString(2));
                // A row joins an existing inner map only if the freshly built TrackInfo is found
                // by the map lookup, which rests on TrackInfo's equals and hashCode. A later row
                // with the same eventId replaces the earlier version in that inner map.
                Map<Integer, Integer> tempEvent = eventMap.get(tempver);
                if (tempEvent == null) {
                    tempEvent = new HashMap<Integer, Integer>();
                }
                tempEvent.put(cursor.getInt(0), cursor.getInt(3));
                eventMap.put(tempver, tempEvent);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return eventMap;
    }

    public int queryLastSessionSn(int deviceSN) {
        List<UploadState> dbSessionInfos = new LinkedList<UploadState>();
        Cursor cursor = null;
        try {
            // Picks the largest session sn strictly below deviceSN: with sns 3, 8 and 12 and
            // deviceSN 10 the result is 8, and with deviceSN 3 it is 0.
            String sql = String.format("select sn from %s where sn < %d order by sn desc limit %d ",
                    "tbl_sessioninfo", deviceSN, 1);
            cursor = acquireDatabase().rawQuery(sql + "", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UploadState sessionInfo = new UploadState();
                sessionInfo.setSn(cursor.getInt(0));
                dbSessionInfos.add(sessionInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        // 0 covers both no earlier session and a failed query.
        if (dbSessionInfos.size() > 0) {
            return dbSessionInfos.get(0).getSn();
        } else {
            return 0;
        }
    }

    /**
     * Temporary event rows matching any of the given name, appKey and trackVersion triples.
     */
    public List<TrackingConfig> queryTempEventInfos(List<RequestSchema.EventIdentity> eventInfos) {
        // Null or empty input returns null, while a single incomplete identity returns an empty
        // list.
        if (eventInfos == null || eventInfos.isEmpty()) {
            PluginLog.warn("DataSinker", "queryTempEventInfo list is null");
            return null;
        }
        Cursor cursor = null;
        List<TrackingConfig> dbEventInfos = new LinkedList<TrackingConfig>();
        try {
            SQLiteDatabase db = acquireDatabase();
            StringBuilder sb = new StringBuilder();
            List<String> selectionArgs = new ArrayList<String>();
            int eventInfoSize = eventInfos.size();
            RequestSchema.EventIdentity eventInfo = eventInfos.get(0);
            // A single identity uses one plain where clause. An incomplete one returns the empty
            // list from inside try, and finally still closes the cursor and releases.
            if (eventInfoSize == 1) {
                if (eventInfo == null || TextUtils.isEmpty(eventInfo.getEventName()) || TextUtils.isEmpty(eventInfo.getAppKey()) || TextUtils.isEmpty(eventInfo.getTrackVersion())) {
                    return dbEventInfos;
                }
                sb.append(String.format("select * from %s where name = ? and appKey = ? and trackVersion = ?", "tbl_tempeventinfo"));
                selectionArgs.add(eventInfo.getEventName());
                selectionArgs.add(eventInfo.getAppKey());
                selectionArgs.add(eventInfo.getTrackVersion());
            } else {
                // The first identity's clause has no parentheses and later ones are joined with
                // or. Because and binds tighter than or, two complete identities give "... where
                // name = ? and appKey = ? and trackVersion = ? or (name = ? and appKey = ? and
                // trackVersion = ?)" with six arguments in the same order.
                if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getEventName()) && !TextUtils.isEmpty(eventInfo.getAppKey()) && !TextUtils.isEmpty(eventInfo.getTrackVersion())) {
                    sb.append(String.format("select * from %s where name = ? and appKey = ? and trackVersion = ? ", "tbl_tempeventinfo"));
                    selectionArgs.add(eventInfo.getEventName());
                    selectionArgs.add(eventInfo.getAppKey());
                    selectionArgs.add(eventInfo.getTrackVersion());
                }
                // Each further complete identity adds an "or" clause with three more args, or opens
                // the select when the first identity was incomplete. Incomplete identities are skipped.
                for (int i = 1; i < eventInfos.size(); i++) {
                    eventInfo = eventInfos.get(i);
                    if (eventInfo != null && !TextUtils.isEmpty(eventInfo.getEventName()) && !TextUtils.isEmpty(eventInfo.getAppKey()) && !TextUtils.isEmpty(eventInfo.getTrackVersion())) {
                        sb.append(sb.length() == 0 ? String.format("select * from %s where (name = ? and appKey = ? and trackVersion = ?)", "tbl_tempeventinfo") : "or (name = ? and appKey = ? and trackVersion = ?)");
                        selectionArgs.add(eventInfo.getEventName());
                        selectionArgs.add(eventInfo.getAppKey());
                        selectionArgs.add(eventInfo.getTrackVersion());
                    }
                }
            }
            PluginLog.debug("DbManager", "queryTempEventInfo sqlBuilder = " + sb.toString());
            // Names and keys travel as bound arguments, so their text needs no escaping.
            cursor = db.rawQuery(sb.toString(), selectionArgs.toArray(new String[0]));
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TrackingConfig dbEventInfo = new TrackingConfig();
                // select * is read by position, so these indexes follow tbl_tempeventinfo's column
                // order, and any change there shifts every field.
                dbEventInfo.setSn(cursor.getInt(0));
                dbEventInfo.setSecret(cursor.getString(1));
                dbEventInfo.setProjectId(cursor.getString(2));
                dbEventInfo.setEndpoint(cursor.getString(3));
                dbEventInfo.setSchemaName(cursor.getString(4));
                dbEventInfo.setLastFlushTime(cursor.getLong(5));
                dbEventInfo.setBatchSize(cursor.getInt(6));
                dbEventInfo.setNetworkType(cursor.getInt(7));
                try {
                    // A decrypt failure is logged and the record is still returned, with its
                    // region left unset.
                    dbEventInfo.setRegion(NativeArrayUtils.decrypt(cursor.getString(8), secretKey));
                } catch (Exception e) {
                    PluginLog.error("DataSinker", e.getMessage(), e);
                }
                PluginLog.debug("DataSinker", "queryTempEventInfo dbEventInfo: " + dbEventInfo);
                dbEventInfos.add(dbEventInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        PluginLog.debug("DataSinker", "dbEventInfos: " + dbEventInfos);
        return dbEventInfos;
    }

    /**
     * Groups the distinct temporary event names by version and app key.
     */
    public Map<RequestCMD.TrackInfo, ArrayList<String>> queryTempEventKeys() {
        // The outer key pairs the version that Base642.decodedLength gives for the trackVersion
        // column with appKey; the value lists the names seen for that pair.
        Map<RequestCMD.TrackInfo, ArrayList<String>> tempEventMap = new ConcurrentHashMap<RequestCMD.TrackInfo, ArrayList<String>>();
        Cursor cursor = null;
        try {
            String sql = String.format("select distinct name, trackVersion,appKey from %s",
                    "tbl_tempeventinfo");
            cursor = acquireDatabase().rawQuery(sql + "", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RequestCMD.TrackInfo tempver = new RequestCMD.TrackInfo();
                tempver.setVersion(Base642.decodedLength(cursor.getString(1)));
                tempver.setKey(cursor.getString(2));
                ArrayList<String> tempEvent = tempEventMap.get(tempver);
                if (tempEvent == null) {
                    tempEvent = new ArrayList<String>();
                }
                // distinct applies to the whole name, trackVersion and appKey triple, so a name
                // can repeat in one list only when two trackVersion strings give the same version
                // value.
                tempEvent.add(cursor.getString(0));
                tempEventMap.put(tempver, tempEvent);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return tempEventMap;
    }

    /**
     * The stored schema with the highest event version for an appKey, eventName and trackVersion.
     */
    public RequestSchema queryCurrentSchema(RequestSchema.EventIdentity eventInfo) {
        // Only a null identity returns null; no matching row returns a RequestSchema left at its
        // defaults.
        if (eventInfo == null) {
            return null;
        }
        RequestSchema requestSchema = new RequestSchema();
        Cursor cursor = null;
        try {
            String sql = String.format("select * from %s  where appkey = ? and eventName =  ? and trackVersion =  ?",
                    "tbl_schemainfo");
            // String.valueOf turns a null field into the text "null", so a missing value matches
            // only rows that store that text.
            cursor = acquireDatabase().rawQuery(sql + "", new String[]{String.valueOf(eventInfo.getAppKey()), String.valueOf(eventInfo.getEventName()), String.valueOf(eventInfo.getTrackVersion())});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // keep the row with the highest event version
                if (cursor.getInt(13) > requestSchema.getEventVersionInt()) {
                    requestSchema.setEventId(cursor.getInt(0));
                    requestSchema.setTrackVersion(cursor.getString(1));
                    requestSchema.setEventVersion(cursor.getString(2));
                    requestSchema.setIsRealTime(cursor.getString(3));
                    requestSchema.setIsCollect(cursor.getString(4));
                    requestSchema.setRealExpire(cursor.getString(5));
                    requestSchema.setRealToNormal(cursor.getString(6));
                    requestSchema.setTrigger(cursor.getString(7));
                    PluginLog.info("DbManager", "queryCurrentVersionSchemaInfo eventName = " + eventInfo.getEventName() + ",trigger = " + cursor.getString(7) + ",normalUploadtype = " + cursor.getString(12) + ",realToNormal = " + cursor.getString(6));
                    requestSchema.setPriority(cursor.getString(8));
                    requestSchema.setEventName(cursor.getString(9));
                    requestSchema.setAppKey(cursor.getString(10));
                    requestSchema.setTrackVersionInt(cursor.getInt(11));
                    requestSchema.setNormalUploadType(cursor.getString(12));
                    requestSchema.setEventVersionInt(cursor.getInt(13));
                    requestSchema.setFrequency(cursor.getString(14));
                    requestSchema.setWhitePackages(cursor.getString(15));
                    requestSchema.setItems(cursor.getString(16));
                }
                cursor.moveToNext();
            }

        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return requestSchema;
    }
    /**
     * Schema rows stored under one app key.
     */
    public List<RequestSchema> querySchemasByAppKey(String appkey) {
        // An empty or null app key returns null without a query.
        if (TextUtils.isEmpty(appkey)) {
            return null;
        }
        List<RequestSchema> requestSchemaList = new LinkedList<RequestSchema>();
        Cursor cursor = null;
        try {
            // At most 99 rows come back, with no order by, so which 99 is not fixed by the query
            // when more match.
            int limitSize = 99;
            String sql = String.format("select * from %s  where appkey = ? limit %d ", "tbl_schemainfo", limitSize);
            cursor = acquireDatabase().rawQuery(sql + "", new String[]{appkey});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RequestSchema requestSchema = new RequestSchema();
                // Same positional mapping of the seventeen schema columns as in
                // queryCurrentSchema.
                requestSchema.setEventId(cursor.getInt(0));
                requestSchema.setTrackVersion(cursor.getString(1));
                requestSchema.setEventVersion(cursor.getString(2));
                requestSchema.setIsRealTime(cursor.getString(3));
                requestSchema.setIsCollect(cursor.getString(4));
                requestSchema.setRealExpire(cursor.getString(5));
                requestSchema.setRealToNormal(cursor.getString(6));
                requestSchema.setTrigger(cursor.getString(7));
                PluginLog.debug("DbManager", "querySchemaInfo eventName = " + cursor.getString(9) + ",trigger = " + cursor.getString(7) + ",normalUploadtype = " + cursor.getString(12));
                requestSchema.setPriority(cursor.getString(8));
                requestSchema.setEventName(cursor.getString(9));
                requestSchema.setAppKey(cursor.getString(10));
                requestSchema.setTrackVersionInt(cursor.getInt(11));
                requestSchema.setNormalUploadType(cursor.getString(12));
                requestSchema.setEventVersionInt(cursor.getInt(13));
                requestSchema.setFrequency(cursor.getString(14));
                requestSchema.setWhitePackages(cursor.getString(15));
                requestSchema.setItems(cursor.getString(16));
                requestSchemaList.add(requestSchema);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        PluginLog.debug("DbManager", "querySchemaInfo size = " + requestSchemaList.size());
        return requestSchemaList;
    }

    /**
     * Decrypted content of the newest event row with the given name, version and white flag.
     */
    public String queryContentByName(String namespace, boolean device, int region, int version, boolean white) {
        // region is passed as the priority argument, so it picks the table that a priority of that
        // value would.
        String tableName = EventDatabase.getTableName(device, region);
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        Cursor cursor = null;

        String payload = null;
        try {
            String sql = String.format("select content from %s where name = ? and version = %d and white = %d order by sn DESC limit 1", tableName, version, white ? 1 : 0);
            String countSql = sql + "";
            cursor = acquireDatabase().rawQuery(countSql, new String[]{String.valueOf(namespace)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // A decrypt failure is swallowed without logging and null is returned, the same as
                // when no row matches.
                try {
                    payload = NativeArrayUtils.decrypt(cursor.getString(0), secretKey);
                } catch (Exception e) {
                }
                break;
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return payload;
    }

    /**
     * Counts statistics rows of one priority in the previous-day window, with the status test
     * chosen by statusType.
     */
    public int countStatistics(DSConstants.PriorityEnum priorityEnum, DSConstants.StatusType statusType) {
        int count = 0;
        Cursor cursor = null;
        // range covering the previous day
        long startTime = TimeUtils.getDayStart().getTime() - DateUtils.DAY_IN_MILLIS;
        // The < endTime tests below make the end of the window exclusive.
        long endTime = TimeUtils.getDayEnd().getTime() - DateUtils.DAY_IN_MILLIS;
        try {
            StringBuilder sbSql = new StringBuilder();
            String sql = null;
            // A null statusType throws from the switch inside try, so it is logged and 0 is
            // returned.
            switch (statusType) {
                case kUploadSuccess:
                    // Success counts status equal to the NO_ERROR code. Failed excludes both that
                    // code and -2. Expired excludes only the NO_ERROR code, so it also counts -2
                    // rows. At-least-once excludes only -2, so it counts successes too.
                    sql = String.format("select count(1) from %s where status=%d and prio=%d and timestamp >= %d and timestamp < %d", "tbl_statistics", ResponseMessage.ResponseCode.NO_ERROR.getCode(), priorityEnum.getState(), startTime, endTime);
                    sbSql.append(sql);
                    break;
                case kUploadFailed:
                    sql = String.format("select count(1) from %s where status != %d and status != %d and prio=%d and timestamp >= %d and timestamp < %d", "tbl_statistics", ResponseMessage.ResponseCode.NO_ERROR.getCode(), -2, priorityEnum.getState(), startTime, endTime);
                    sbSql.append(sql);
                    break;
                case kDataExpired:
                    sql = String.format("select count(1) from %s where status != %d and prio=%d and timestamp >= %d and timestamp < %d", "tbl_statistics", ResponseMessage.ResponseCode.NO_ERROR.getCode(), priorityEnum.getState(), startTime, endTime);
                    sbSql.append(sql);
                    break;
                case kAtLeastUploadOnce:
                    sql = String.format("select count(1) from %s where status != %d and prio=%d and timestamp >= %d and timestamp < %d", "tbl_statistics", -2, priorityEnum.getState(), startTime, endTime);
                    sbSql.append(sql);
                    break;
            }
            cursor = acquireDatabase().rawQuery(sbSql.toString(), null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                break;
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return count;
    }

    /**
     * Counts all statistics rows, of every status and priority, in the same previous-day window as
     * countStatistics.
     */
    public int countRecentStatistics() {
        int count = 0;
        Cursor cursor = null;
        // range covering the previous day
        long startTime = TimeUtils.getDayStart().getTime() - DateUtils.DAY_IN_MILLIS;
        long endTime = TimeUtils.getDayEnd().getTime() - DateUtils.DAY_IN_MILLIS;
        try {
            String sql = String.format("select count(1) from %s where timestamp >= %d and timestamp < %d", "tbl_statistics", startTime, endTime);
            cursor = acquireDatabase().rawQuery(sql + "", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                break;
            }
        } catch (Exception e) {
            PluginLog.error("DataSinker", e.getMessage(), e);
        } finally {
            closeCursor(cursor);
            releaseDatabase();
        }
        return count;
    }

    /**
     * The first call triggers InstanceHolder's initialisation; the instance still needs init
     * before any other use.
     */
    public static DataSinkerDb getInstance() {
        return InstanceHolder.instance;
    }

    /** Stores a session row: name, version and content from message, retryCount and url. */
    public boolean insertSessionInfo(UploadState sessionInfo) {
        ContentValues values = new ContentValues();
        // querySessionInfoBySn reads these three columns back into UploadState's name, version and
        // content. A null url throws from encrypt before insert runs.
        values.put("name", sessionInfo.getMessage());
        values.put("version", sessionInfo.getRetryCount());
        values.put("content", encrypt(sessionInfo.getUrl()));
        return insert("tbl_sessioninfo", values, SQLiteDatabase.CONFLICT_NONE);
    }
}
