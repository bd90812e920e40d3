/*
 * Robolectric tests of the device-info rows stored once the plug-in is started. init writes an
 * optional collection pref, grants fine location and starts the package-form agent.
 * changeEverything then fires wifi, connectivity, signal, network and location events and drains
 * the main looper. names and content read the stored rows back: a row's payload holds its name and
 * its event name holds its content. The last test seeds tbl_statistics to check the daily upload
 * statistics row.
 */
package com.yunos.datadriverplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;
import com.yunos.datadriverplugin.datasinker.EventDatabase;
import com.yunos.datadriverplugin.datasinker.model.EventRecord;
import com.yunos.datadriverplugin.uploader.tracker.UploadTracker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Device-info rows that initPlugin's collectors and monitors store. */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final DataSinkerDb db = DataSinkerDb.getInstance();
    private DataAgent agent;

    /** Starts the plug-in with the given collection pref switched on; null leaves both prefs absent. */
    private void init(String collectPref) throws Exception {
        if (collectPref != null) {
            // The pref is applied before init so it is already set when the plug-in starts;
            // collectSysInfo and collectLocInfo switch on different rows, as the tests below show.
            context.getSharedPreferences("datadriverplugin_pref", Context.MODE_PRIVATE).edit().putBoolean(collectPref, true).apply();
        }
        // Permission is granted in every case, so only the pref separates the location test from
        // the others.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        agent = Agents.fresh();
        assertTrue(agent.init(context, "track-s", new HashMap<String, String>()));
    }

    @After
    public void tearDown() {
        agent.exit();
    }

    /** The names of the stored device-info rows. */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads up to 100 rows, which is enough for these tests; each row's name sits in
        // getPayload.
        for (EventRecord record : db.queryDeviceInfos(100)) {
            names.add(record.getPayload());
        }
        return names;
    }

    /** The content of the first stored device-info row of that name. */
    private String content(String name) {
        for (EventRecord record : db.queryDeviceInfos(100)) {
            if (record.getPayload().equals(name)) {
                return record.getEventName();
            }
        }
        // The failure message lists the stored names to show which rows do exist.
        throw new AssertionError("no " + name + " row in " + names());
    }

    private void scanWifi() {
        ScanResult result = new ScanResult();
        result.SSID = "home-wifi";
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(result));
        // Robolectric delivers the broadcast on the main looper, so idle() runs the receivers
        // before the test reads rows.
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void changeEverything() {
        scanWifi();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A blank SignalStrength built by Robolectric is enough to signal a change.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        // Every network callback registered with the shadow ConnectivityManager is told that a
        // network became available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.15);
        // The simulated GPS fix uses exact coordinates so the stored latitude and longitude can be
        // compared with zero tolerance.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monitorsStoreWhatTheySeeWhenSwitchedOn() throws Exception {
        init("collectSysInfo");
        changeEverything();
        assertEquals("home-wifi", new JSONArray(content("wifiscan")).getJSONObject(0).getString("ssid"));
        List<String> names = names();
        for (String name : new String[] {"connection", "signal", "network"}) {
            assertTrue(name + " in " + names, names.contains(name));
        }
        // The system pref alone yields wifi scan, connection, signal and network rows but no
        // location row.
        assertFalse(names.contains("location"));
    }

    @Test
    public void locationIsStoredWhenSwitchedOnAlone() throws Exception {
        init("collectLocInfo");
        changeEverything();
        JSONObject where = new JSONObject(content("location"));
        assertEquals(30.25, where.getDouble("latitude"), 0);
        assertEquals(120.15, where.getDouble("longitude"), 0);
        // The location pref alone stores the fix but no wifi scan.
        assertFalse(names().contains("wifiscan"));
    }

    @Test
    public void monitorsStayOffByDefault() throws Exception {
        init(null);
        changeEverything();
        // With no pref only the two start-up rows remain, so none of the fired changes may add a
        // row.
        assertEquals(names().toString(), 2, names().size());
    }

    @Test
    public void exitStopsTheDeviceCollectorAndScanMonitor() throws Exception {
        init("collectSysInfo");
        // A configuration change is expected to make the device collector store another deviceinfo
        // row, giving two with the start-up one.
        context.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        scanWifi();
        assertEquals(2, Collections.frequency(names(), "deviceinfo"));
        assertEquals(1, Collections.frequency(names(), "wifiscan"));
        // After exit the same broadcasts must add nothing, so the counts stay at two and one.
        agent.exit();
        context.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        scanWifi();
        assertEquals(2, Collections.frequency(names(), "deviceinfo"));
        assertEquals(1, Collections.frequency(names(), "wifiscan"));
    }

    @Test
    public void uploadTrackerCountsYesterdaysStatistics() throws Exception {
        // Stamps the rows 24 hours back so they count as yesterday's statistics.
        long yesterday = System.currentTimeMillis() - 86400000L;
        SQLiteDatabase sql = EventDatabase.getInstance(context).getWritableDatabase();
        // Two status-0 rows and one status -1 row, all at prio 1, are expected to show as two
        // kUploadSuccess and one kUploadFailed under kPriorityNormal, with a total of 3.
        for (int status : new int[] {0, 0, -1}) {
            sql.execSQL("insert into tbl_statistics (status, prio, timestamp) values (?, 1, ?)", new Object[] {status, yesterday});
        }
        init(null);
        JSONObject stats = new JSONObject(content("uploadstatistics"));
        assertEquals(3, stats.getInt("total"));
        assertEquals(2, stats.getJSONObject("kPriorityNormal").getInt("kUploadSuccess"));
        assertEquals(1, stats.getJSONObject("kPriorityNormal").getInt("kUploadFailed"));
        // A second start on the same day finds the saved day not older than today and returns
        // early, so only one statistics row exists.
        UploadTracker.getInstance().start();
        assertEquals("once a day", 1, Collections.frequency(names(), "uploadstatistics"));
    }
}
