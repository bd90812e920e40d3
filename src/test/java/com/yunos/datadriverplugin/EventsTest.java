/*
 * Robolectric tests that drive event jobs through DataAgent and read them back through
 * DataSinkerDb. setUp resets the agent and initialises it with a device id, and tearDown exits it.
 * Worker threads write the events, so each check waits through Agents.event or Agents.await before
 * reading. Fields are picked out by the schema positions held in the constants.
 */
package com.yunos.datadriverplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema.EventIdentity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Event jobs through DataAgent, read back through DataSinkerDb's own queries. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    // Field positions of the event schema in the asset.
    static final int DEVICE_ID = 2, USER_ID = 3, USER_NICK = 4, TYPE = 7, PAGE = 8, EVENT_ID = 9, LABEL = 10, ATTR = 11;
    private final Context context = RuntimeEnvironment.getApplication();
    private DataAgent agent;
    /**
     * Shared DataSinkerDb singleton, through which the tests see the rows the agent's workers
     * store.
     */
    private final DataSinkerDb db = DataSinkerDb.getInstance();

    @Before
    public void setUp() throws Exception {
        agent = Agents.fresh();
        assertTrue(agent.init(context, "track-e", "device-e", null, false));
    }

    @After
    public void tearDown() {
        agent.exit();
    }

    @Test
    public void enterAndLeavePageStoreEventsAndTheSessionDuration() throws Exception {
        assertTrue(agent.enterPage("track-e", "home", Collections.singletonMap("from", "launcher")));
        // The enter-page row is the first normal-priority event: type 1, the page name, and the
        // attribute map serialised as JSON.
        String[] enter = Agents.event(1);
        assertEquals("1", enter[TYPE]);
        assertEquals("home", enter[PAGE]);
        assertEquals("launcher", new JSONObject(enter[ATTR]).getString("from"));
        // The short sleep makes the end time later than the start, so the duration checked below
        // is positive.
        Thread.sleep(5);
        assertTrue(agent.leavePage("track-e", "home", null));
        assertEquals("2", Agents.event(2)[TYPE]);
        Agents.await(() -> db.countTable("tbl_sessioninfo") == 1);
        // Session rows are semicolon-joined Base64 fields; index 1 holds the page and 2 to 4 hold
        // start, end and duration as decimal text, so times[0] and times[1] stay unused.
        String[] session = db.querySessionInfoBySn(Collections.singletonList(1)).get(0).getUrl().split(";");
        assertEquals("home", new String(Base64.decode(session[1], Base64.URL_SAFE)));
        long[] times = new long[5];
        for (int i = 2; i < 5; i++) {
            times[i] = Long.parseLong(new String(Base64.decode(session[i], Base64.URL_SAFE)));
        }
        assertTrue(times[4] > 0);
        // For example, a start of 1000 and an end of 1006 must give a stored duration of 6.
        assertEquals("duration is end minus start", times[3] - times[2], times[4]);
    }

    @Test
    public void commitEventAndCtrlClickedStoreTheirAttributes() throws Exception {
        Map<String, String> attr = new HashMap<>();
        attr.put("sku", "42");
        assertTrue(agent.commitEvent("track-e", "buy", "Buy now", attr));
        String[] custom = Agents.event(1);
        // commitEvent writes type 3 and ctrlClicked writes type 4, each with its id and label in
        // their own fields.
        assertEquals("3", custom[TYPE]);
        assertEquals("buy", custom[EVENT_ID]);
        assertEquals("Buy now", custom[LABEL]);
        assertEquals("42", new JSONObject(custom[ATTR]).getString("sku"));
        assertTrue(agent.ctrlClicked("track-e", "ok", "OK", null));
        String[] click = Agents.event(2);
        assertEquals("4", click[TYPE]);
        assertEquals("ok", click[EVENT_ID]);
        // A track id that was never initialised makes commitEvent return false.
        assertFalse(agent.commitEvent("unknown", "buy", "Buy", attr));
    }

    @Test
    public void userAndDeviceIdsAppearInLaterEvents() throws Exception {
        // The ids are set before the first commit and loginOut comes before the second, so the two
        // rows show the ids first present and then cleared.
        agent.setDeviceId("device-2");
        agent.setLoginUserID("track-e", "u-7");
        agent.setLoginUserName("track-e", "Ann");
        agent.commitEvent("track-e", "a", "A", null);
        agent.loginOut("track-e");
        agent.commitEvent("track-e", "b", "B", null);
        String[] first = Agents.event(1);
        assertEquals("device-2", first[DEVICE_ID]);
        assertEquals("u-7", first[USER_ID]);
        assertEquals("Ann", first[USER_NICK]);
        String[] second = Agents.event(2);
        // After loginOut both user fields are stored empty, and the -1 split limit keeps these
        // empty slots.
        assertEquals("", second[USER_ID]);
        assertEquals("", second[USER_NICK]);
    }

    @Test
    public void crashIsRecordedThenHandedOn() throws Exception {
        // The process-wide default handler is saved and restored in finally so later tests keep
        // the original one.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            final Throwable[] handedOn = new Throwable[1];
            // This capturing handler is installed before the package-form init, so it is expected
            // to be the one the plug-in's handler passes the crash on to.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
            agent.init(context, "track-crash", new HashMap<String, String>());
            int before = db.countTable("tbl_deviceinfo");
            RuntimeException crash = new RuntimeException("boom");
            // Calling the now-installed handler directly simulates an uncaught exception without
            // ending the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, handedOn[0]);
            // One new device-info row holding the message is expected, and queryDeviceInfos(1) is
            // expected to return it first.
            assertEquals(before + 1, db.countTable("tbl_deviceinfo"));
            assertTrue(db.queryDeviceInfos(1).get(0).getEventName().contains("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void tempEventQueryStartsAtTheFirstCompleteIdentity() {
        // Inserts a temp event row directly through SQLite rather than through DataAgent.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(context.getDatabasePath("fastdriver.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        sql.execSQL("insert into tbl_tempeventinfo (name, appKey, trackVersion) values ('buy', 'track-e', '1')");
        sql.close();
        // The first identity has a null event name; the query is expected to skip it and match the
        // row through the second, complete identity, giving one result.
        assertEquals(1, db.queryTempEventInfos(Arrays.asList(new EventIdentity("track-e", null, "1"), new EventIdentity("track-e", "buy", "1"))).size());
    }
}
