package com.yunos.datadriverplugin.datasinker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.j2c.enhance.SoLoad699683355;

public class EventDatabase extends SQLiteOpenHelper {
    private static volatile EventDatabase instance;
    private Context context;
    
    /**
     * The table index lines up with flushIntervals, so both arrays must keep the same length and
     * order.
     */
    public static final String[] tableNames = new String[] { 
        "tbl_eventinfo_low", 
        "tbl_eventinfo_normal", 
        "tbl_eventinfo_high", 
        "tbl_eventinfo_rt" };
    
    public static final int tableCount = tableNames.length;
    
    /**
     * One interval per table by index, e.g. 10000 for tbl_eventinfo_low and 30000 for the other
     * three.
     */
    public static final int[] flushIntervals = new int[] {10000, 30000, 30000, 30000};
    
    private EventDatabase(Context context) {
        // Schema version 3. On an existing file, raising this runs onUpgrade and lowering it runs
        // onDowngrade.
        super(context, "fastdriver.db", null, 3);
        this.context = context;
    }

    public static native EventDatabase a(Context context);

    public static native String a(boolean isBatch, int priority);

    private native void a(SQLiteDatabase db);

    @Override
    public native void onCreate(SQLiteDatabase db);

    @Override
    public native void onUpgrade(SQLiteDatabase db, int dbVersion, int newVersion);

    @Override
    public native void onDowngrade(SQLiteDatabase db, int dbVersion, int newVersion);

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", EventDatabase.class);
    }

    public static String getTableName(boolean isDeviceInfo, int priority) {
        return a(isDeviceInfo, priority);
    }
}
