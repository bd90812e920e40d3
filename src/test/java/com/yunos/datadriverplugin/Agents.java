/*
 * Test helpers that reset the DataAgent singleton, poll a condition until worker threads catch up,
 * and read stored event rows back decoded into their fields.
 */
package com.yunos.datadriverplugin;

import android.util.Base64;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;
import com.yunos.datadriverplugin.datasinker.model.TrackingConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A fresh DataAgent per test (the host's process is new), and waiting for the worker threads. */
public final class Agents {
    private Agents() {
    }

    /**
     * Clears the private static mInstance by reflection, so getInstance() builds a new agent
     * instead of returning one left by an earlier test.
     */
    public static DataAgent fresh() throws Exception {
        Field instance = DataAgent.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DataAgent.getInstance();
    }

    /**
     * Polls every 20 ms for up to 10 seconds; a condition that stays false fails with
     * AssertionError, and an exception thrown by the condition propagates at once.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The field values of the count-th normal-priority event row, decoded, once it is stored. */
    public static String[] event(final int count) throws Exception {
        final DataSinkerDb db = DataSinkerDb.getInstance();
        await(() -> db.countTable("tbl_eventinfo_normal") >= count);
        // Rows come back in query order, so a count of 2 reads the second stored row.
        List<TrackingConfig> rows = db.queryEvents(1, false, 100, false, new ArrayList<Integer>(), new ArrayList<Integer>());
        // The -1 limit keeps trailing empty fields, so an empty user id still has its slot.
        String[] values = rows.get(count - 1).getRegion().split(";", -1);
        for (int i = 0; i < values.length; i++) {
            values[i] = new String(Base64.decode(values[i], Base64.URL_SAFE));
        }
        return values;
    }
}
