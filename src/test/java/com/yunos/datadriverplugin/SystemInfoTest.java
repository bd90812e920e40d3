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

    private void init(boolean collect) throws Exception {
        context.getSharedPreferences("datadriverplugin_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("collectSysInfo", collect).putBoolean("collectLocInfo", collect).apply();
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
        for (EventRecord record : db.queryDeviceInfos(100)) {
            names.add(record.c());
        }
        return names;
    }

    private void changeEverything() {
        ScanResult result = new ScanResult();
        result.SSID = "home-wifi";
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(result));
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        for (ConnectivityManager.NetworkCallback callback : shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.25);
        location.setLongitude(120.15);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void monitorsStoreWhatTheySeeWhenSwitchedOn() throws Exception {
        init(true);
        changeEverything();
        List<String> names = names();
        for (String name : new String[] {"wifiscan", "connection", "signal", "network", "location"}) {
            assertTrue(name + " in " + names, names.contains(name));
        }
    }

    @Test
    public void monitorsStayOffByDefault() throws Exception {
        init(false);
        changeEverything();
        assertEquals(names().toString(), 2, names().size());
    }

    @Test
    public void exitStopsTheDeviceCollectorAndScanMonitor() throws Exception {
        init(true);
        context.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Collections.frequency(names(), "deviceinfo"));
        agent.exit();
        context.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Collections.frequency(names(), "deviceinfo"));
        assertFalse(names().contains("wifiscan"));
    }

    @Test
    public void uploadTrackerCountsYesterdaysStatistics() throws Exception {
        long yesterday = System.currentTimeMillis() - 86400000L;
        SQLiteDatabase sql = EventDatabase.a(context).getWritableDatabase();
        for (int status : new int[] {0, 0, -1}) {
            sql.execSQL("insert into tbl_statistics (status, prio, timestamp) values (?, 1, ?)", new Object[] {status, yesterday});
        }
        init(false);
        for (EventRecord record : db.queryDeviceInfos(100)) {
            if (record.c().equals("uploadstatistics")) {
                JSONObject stats = new JSONObject(record.a());
                assertEquals(3, stats.getInt("total"));
                assertEquals(2, stats.getJSONObject("kPriorityNormal").getInt("kUploadSuccess"));
                assertEquals(1, stats.getJSONObject("kPriorityNormal").getInt("kUploadFailed"));
                return;
            }
        }
        throw new AssertionError("no statistics row in " + names());
    }
}
