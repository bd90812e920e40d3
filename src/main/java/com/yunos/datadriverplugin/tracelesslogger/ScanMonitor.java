package com.yunos.datadriverplugin.tracelesslogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started only with pref collectSysInfo; records each Wi-Fi scan's results as a device-info row.
 */
public class ScanMonitor {
    private static final ScanMonitor instance = new ScanMonitor();
    private Context context;
    private BroadcastReceiver receiver;

    public static ScanMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                JSONArray networks = new JSONArray();
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                try {
                    for (ScanResult result : wifi.getScanResults()) {
                        networks.put(new JSONObject().put("ssid", result.SSID).put("bssid", result.BSSID)
                                .put("level", result.level).put("frequency", result.frequency));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                DataSinkerDb.getInstance().insertDeviceInfo("wifiscan", networks.toString(), 0);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    /** Stops recording scans. */
    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
