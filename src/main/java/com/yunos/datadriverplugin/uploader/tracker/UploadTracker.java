package com.yunos.datadriverplugin.uploader.tracker;

import android.content.Context;
import android.text.format.DateUtils;

import com.yunos.datadriverplugin.datasinker.DSConstants;
import com.yunos.datadriverplugin.datasinker.DataSinkerDb;
import com.yunos.datadriverplugin.util.PrefManager;
import com.yunos.datadriverplugin.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once a day records the previous day's upload statistics as a device-info row.
 */
public class UploadTracker {
    private static final UploadTracker instance = new UploadTracker();
    private static final String LAST_DAY = "uploadStatisticsDay";

    public static UploadTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The day is kept in the plug-in's prefs through PrefManager, so no context is kept here.
    }

    /** Records yesterday's counts unless today's record was already made. */
    public void start() {
        long today = TimeUtils.getDayStart().getTime();
        if (PrefManager.getInstance().getLong(LAST_DAY, 0) >= today) {
            return;
        }
        DataSinkerDb db = DataSinkerDb.getInstance();
        JSONObject stats = new JSONObject();
        try {
            stats.put("day", today - DateUtils.DAY_IN_MILLIS);
            stats.put("total", db.countRecentStatistics());
            for (DSConstants.PriorityEnum priority : DSConstants.PriorityEnum.values()) {
                JSONObject counts = new JSONObject();
                for (DSConstants.StatusType status : DSConstants.StatusType.values()) {
                    counts.put(status.name(), db.countStatistics(priority, status));
                }
                stats.put(priority.name(), counts);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        db.insertDeviceInfo("uploadstatistics", stats.toString(), 0);
        PrefManager.getInstance().putLong(LAST_DAY, today);
    }
}
