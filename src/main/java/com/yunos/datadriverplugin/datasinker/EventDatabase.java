/*
 * Owns the SQLite file "fastdriver.db" at schema version 3: four event tables chosen by priority,
 * plus device, session, schema, temporary event and statistics tables. getInstance keeps one
 * helper per application context, and getTableName maps a priority to its table. Any version
 * change, up or down, drops every table and recreates them empty.
 */
package com.yunos.datadriverplugin.datasinker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j2c.enhance.SoLoad699683355;

public class EventDatabase extends SQLiteOpenHelper {
    /**
     * volatile, so a thread doing the unlocked first check in getInstance sees the helper another
     * thread has just assigned.
     */
    private static volatile EventDatabase instance;
    private Context context;
    
    /**
     * getTableName indexes this array by priority, so 0 is low, 1 normal, 2 high and 3 rt;
     * reordering it moves events between tables.
     */
    public static final String[] tableNames = new String[] { 
        "tbl_eventinfo_low", 
        "tbl_eventinfo_normal", 
        "tbl_eventinfo_high", 
        "tbl_eventinfo_rt" };
    
    public static final int tableCount = tableNames.length;
    
    /**
     * Holds four values, as many as tableNames has entries.
     */
    public static final int[] flushIntervals = new int[] {10000, 30000, 30000, 30000};
    
    private EventDatabase(Context context) {
        // Version 3; changing it makes onUpgrade or onDowngrade wipe all stored rows on existing
        // installs.
        super(context, "fastdriver.db", null, 3);
        this.context = context;
    }

    public static EventDatabase getInstance(Context context) {
        // Keyed on the application context, so different activity contexts of one app share a
        // single helper.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            synchronized (EventDatabase.class) {
                // The check repeats inside the lock, so two threads racing past the first check
                // build only one helper.
                if (instance == null || instance.context != appContext) {
                    instance = new EventDatabase(appContext);
                }
            }
        }
        return instance;
    }

    /** Device rows have one table; events go to tableNames[priority], "" when out of range. */
    public static String getTableName(boolean isDeviceInfo, int priority) {
        if (isDeviceInfo) {
            return "tbl_deviceinfo";
        }
        // Example: priority 2 gives "tbl_eventinfo_high", while -1 or 4 give ""; device rows
        // ignore priority.
        return priority >= 0 && priority < tableCount ? tableNames[priority] : "";
    }

    /** Drops every table, so that onCreate builds them anew. */
    private void dropTables(SQLiteDatabase db) {
        for (String table : tableNames) {
            // "if exists" lets the drop run on a database where a table was never made.
            db.execSQL("drop table if exists " + table);
        }
        // Fixed list of the five non-event tables; a table added in onCreate but not here would
        // survive a version change with its old columns, since onCreate only creates what is
        // missing.
        for (String table : new String[] {"tbl_deviceinfo", "tbl_sessioninfo", "tbl_schemainfo",
                "tbl_tempeventinfo", "tbl_statistics"}) {
            db.execSQL("drop table if exists " + table);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: DataSinkerDb reads tbl_schemainfo and tbl_tempeventinfo by position.
        for (String table : tableNames) {
            // One table per priority, all with the same columns; sn autoincrement gives each row a
            // rising id, and status, flag, white and atomic default to 0.
            db.execSQL("create table if not exists " + table + " (sn integer primary key autoincrement,"
                    + " prio integer, isReal integer, name text, appName text, version integer,"
                    + " timestamp integer, deviceSN integer, sessionSN integer, content text,"
                    + " status integer default 0, flag integer default 0, white integer default 0,"
                    + " appKey text, trackVersion text, atomic integer default 0)");
        }
        db.execSQL("create table if not exists tbl_deviceinfo (sn integer primary key autoincrement,"
                + " name text, version integer, content text, flag integer default 0,"
                + " white integer default 0, timestamp integer, status integer default 0,"
                + " atomic integer default 0)");
        db.execSQL("create table if not exists tbl_sessioninfo (sn integer primary key autoincrement,"
                + " name text, version integer, content text)");
        // No sn column: a schema row is identified by eventId plus eventVersionInt, so a second
        // row with the same pair violates the primary key.
        db.execSQL("create table if not exists tbl_schemainfo (eventId integer, trackVersion text,"
                + " eventVersion text, isRealTime text, isCollect text, realExpire text,"
                + " realToNormal text, trigger_ text, priority text, eventName text, appKey text,"
                + " trackVersionInt integer, normalUploadType text, eventVersionInt integer,"
                + " frequency text, whitePackages text, items text,"
                + " primary key (eventId, eventVersionInt))");
        db.execSQL("create table if not exists tbl_tempeventinfo (sn integer primary key autoincrement,"
                + " name text, appName text, appKey text, trackVersion text, timestamp integer,"
                + " deviceSN integer, sessionSN integer, content text)");
        db.execSQL("create table if not exists tbl_statistics (sn integer primary key autoincrement,"
                + " status integer, prio integer, timestamp integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int dbVersion, int newVersion) {
        // Drops, then recreates, so every event, session and schema row is lost on any version
        // change.
        dropTables(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int dbVersion, int newVersion) {
        // Same as onUpgrade: the tables are rebuilt empty.
        dropTables(db);
        onCreate(db);
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", EventDatabase.class);
    }
}
