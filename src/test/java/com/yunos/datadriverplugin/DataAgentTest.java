package com.yunos.datadriverplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.yunos.datadriverplugin.eventlogger.TrackerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DataAgentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void initWithCuidCreatesTrackerAndRejectsBlankInput() {
        DataAgent agent = DataAgent.getInstance();
        assertTrue(agent.init(context, "track-1", "cuid-1", "unused"));
        assertNotNull(TrackerManager.b().a(context, "cuid-1", "track-1"));
        assertFalse(agent.init(null, "track-1", "cuid-1", "unused"));
        assertFalse(agent.init(context, "", "cuid-1", "unused"));
        assertFalse(agent.init(context, "track-1", "", "unused"));
    }

    @Test
    public void setDebugSwitchesDebugLines() {
        DataAgent agent = DataAgent.getInstance();
        agent.setDebug(true);
        agent.setToken(context, "secret-token");
        agent.setDebug(false);
        agent.setToken(context, "");
        assertEquals(1, ShadowLog.getLogsForTag("plugin_DataAgent").size());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("plugin_DataAgent").get(0);
        assertEquals(Log.DEBUG, item.type);
        assertEquals("setToken token = ***", item.msg);
    }
}
