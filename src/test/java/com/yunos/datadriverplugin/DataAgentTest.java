/*
 * Robolectric tests of DataAgent's init forms, repeated init and debug logging. Each init test
 * starts from Agents.fresh(), and tearDown calls exit() on the current instance so the next test
 * starts the plug-in over. Assertions read tables through DataSinkerDb and log lines through
 * ShadowLog for the plugin_DataAgent tag.
 */
package com.yunos.datadriverplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;
import com.yunos.datadriverplugin.eventlogger.TrackerManager;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataAgentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initWithCuidCreatesTrackerAndRejectsBlankInput() throws Exception {
        DataAgent agent = Agents.fresh();
        assertTrue(agent.init(context, "track-1", "cuid-1", "unused"));
        assertNotNull(TrackerManager.getInstance().getTracker("track-1"));
        // The four-argument form only registers a tracker, so the database file is expected to
        // stay absent.
        assertFalse("this form does not start the plug-in", context.getDatabasePath("fastdriver.db").exists());
        // A null context, an empty track id or an empty cuid each make init return false.
        assertFalse(agent.init(null, "track-1", "cuid-1", "unused"));
        assertFalse(agent.init(context, "", "cuid-1", "unused"));
        assertFalse(agent.init(context, "track-1", "", "unused"));
    }

    @After
    public void tearDown() {
        DataAgent.getInstance().exit();
    }

    @Test
    public void initWithPackageStartsPluginOnce() throws Exception {
        DataAgent agent = Agents.fresh();
        assertTrue(agent.init(context, "track-2", new HashMap<String, String>()));
        assertNotNull(TrackerManager.getInstance().getTracker("track-2"));
        // Starting the plug-in through the package form is expected to leave two schema rows.
        assertEquals(2, DataSinkerDb.getInstance().countTable("tbl_schemainfo"));
        // the device row and yesterday's upload statistics
        assertEquals(2, DataSinkerDb.getInstance().countTable("tbl_deviceinfo"));
        assertFalse(agent.init(context, "", new HashMap<String, String>()));
        agent.setDebug(true);
        // A second init with the same id still returns true; with debug on it logs that the
        // plug-in is already initialised, which last() reads as the newest line.
        assertTrue(agent.init(context, "track-2", new HashMap<String, String>()));
        assertEquals("initPlugin() datadriver already init", last(ShadowLog.getLogsForTag("plugin_DataAgent")).msg);
    }

    @Test
    public void initWithCuidAndDebugKeepsDeviceId() throws Exception {
        DataAgent agent = Agents.fresh();
        agent.setDebug(false);
        assertTrue(agent.init(context, "track-3", "cuid-3", null, true));
        // Even with debug switched off, the second plugin_DataAgent line, at index 1, is expected
        // to be the new-version message.
        assertEquals("initPlugin new version", ShadowLog.getLogsForTag("plugin_DataAgent").get(1).msg);
        assertTrue(agent.commitEvent("track-3", "buy", "Buy", null));
        // The cuid given to init is expected to land in the device-id field of the first stored
        // event.
        assertEquals("cuid-3", Agents.event(1)[EventsTest.DEVICE_ID]);
    }

    @Test
    public void setDebugSwitchesDebugLines() {
        DataAgent agent = DataAgent.getInstance();
        agent.setDebug(true);
        agent.setToken(context, "secret-token");
        agent.setDebug(false);
        agent.setToken(context, "");
        // Only the call made while debug was on logs, and it masks the token text, so exactly one
        // DEBUG line is expected.
        assertEquals(1, ShadowLog.getLogsForTag("plugin_DataAgent").size());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("plugin_DataAgent").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("setToken token = ***", item.msg);
    }

    /**
     * Returns the newest item; an empty list would throw IndexOutOfBoundsException.
     */
    private static ShadowLog.LogItem last(java.util.List<ShadowLog.LogItem> items) {
        return items.get(items.size() - 1);
    }
}
