/*
 * Robolectric tests of sendEvent and periodic upload against a local Collector. start writes the
 * key, host and port prefs, runs the collector on its own thread, initialises the agent and waits
 * for one stored event; tearDown closes the collector before exiting the agent. Answers are
 * checked by the ResponseCode name at the start of the returned text, and stored rows by table
 * counts.
 */
package com.yunos.datadriverplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;
import com.yunos.datadriverplugin.datasinker.EventDatabase;

import collector.Collector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** sendEvent against the collector stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DataSinkerDb db = DataSinkerDb.getInstance();
    private Collector collector;
    private DataAgent agent;

    /** Starts the collector, points the host at it with the given public key, and stores one event. */
    private void start(String publicKey) throws Exception {
        // The prefs are applied before init so this host, port and key are in place when it runs;
        // null uses the collector's own public key, while any other key makes the upload sealed
        // for the wrong receiver.
        context.getSharedPreferences("datadriverplugin_pref", Context.MODE_PRIVATE).edit()
                .putString("authKey", "{\"pub_key\":\"" + (publicKey == null ? collector.publicKey() : publicKey) + "\"}")
                .putString("collectorHost", "127.0.0.1")
                .putString("collectorPort", String.valueOf(collector.port()))
                .apply();
        // The collector runs as a Runnable on its own thread so that sendEvent on the test thread
        // can reach it.
        new Thread(collector).start();
        agent = Agents.fresh();
        assertTrue(agent.init(context, "track-u", "device-u", null, false));
        assertTrue(agent.commitEvent("track-u", "buy", "Buy", null));
        Agents.await(() -> db.countTable("tbl_eventinfo_normal") == 1);
    }

    @After
    public void tearDown() throws Exception {
        collector.close();
        agent.exit();
    }

    @Test
    public void sendEventDeliversStoredRowsAndDeletesThem() throws Exception {
        // Port 0 asks for a free port, and port() reports the one that was chosen.
        collector = new Collector(0);
        start(null);
        String answer = agent.sendEvent("track-u");
        assertTrue(answer, answer.startsWith("NO_ERROR"));
        boolean received = false;
        for (String event : collector.events()) {
            received |= event.startsWith("event event v1 [track-u") && event.contains("buy");
        }
        assertTrue(collector.events().toString(), received);
        // A successful upload removes the sent event and device-info rows and leaves statistics
        // rows behind.
        assertEquals(0, db.countTable("tbl_eventinfo_normal"));
        assertEquals(0, db.countTable("tbl_deviceinfo"));
        assertTrue(db.countTable("tbl_statistics") > 0);
        // An unknown track id gives null instead of a response text.
        assertNull(agent.sendEvent("unknown"));
    }

    @Test
    public void periodicUploadSendsStoredRows() throws Exception {
        collector = new Collector(0);
        start(null);
        // Advancing the main looper by the first flush interval is expected to run the periodic
        // upload without any call to sendEvent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EventDatabase.flushIntervals[0]));
        Agents.await(() -> db.countTable("tbl_eventinfo_normal") == 0);
        assertTrue(collector.events().toString(), collector.events().toString().contains("buy"));
    }

    @Test
    public void rowsStayWhenTheCollectorIsDown() throws Exception {
        collector = new Collector(0);
        start(null);
        collector.close();
        String answer = agent.sendEvent("track-u");
        // A closed collector gives NO_RESPONSE, and the event row is kept for a later upload.
        assertTrue(answer, answer.startsWith("NO_RESPONSE"));
        assertEquals(1, db.countTable("tbl_eventinfo_normal"));
    }

    @Test
    public void bodySealedWithAnotherKeyIsRefused() throws Exception {
        Collector other = new Collector(0);
        // The other collector is used only for its public key, so it is closed at once.
        other.close();
        collector = new Collector(0);
        start(other.publicKey());
        String answer = agent.sendEvent("track-u");
        assertTrue(answer, answer.startsWith("BAD_KEY"));
        assertEquals(1, db.countTable("tbl_eventinfo_normal"));
        // The collector refuses the body with BAD_KEY and records no events, and the row stays
        // stored.
        assertTrue(collector.events().isEmpty());
    }
}
