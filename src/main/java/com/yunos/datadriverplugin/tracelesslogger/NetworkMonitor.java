package com.yunos.datadriverplugin.tracelesslogger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started only with pref collectSysInfo; records the default network's state, with the traffic
 * counts so far, as a device-info row whenever it changes.
 */
public class NetworkMonitor {
    private static final NetworkMonitor instance = new NetworkMonitor();
    private Context context;
    private ConnectivityManager.NetworkCallback callback;

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                record("available");
            }

            @Override
            public void onLost(Network network) {
                record("lost");
            }
        };
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(callback);
    }

    private void record(String state) {
        JSONObject network = new JSONObject();
        try {
            network.put("state", state);
            network.put("rxBytes", TrafficStats.getTotalRxBytes());
            network.put("txBytes", TrafficStats.getTotalTxBytes());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        DataSinkerDb.getInstance().insertDeviceInfo("network", network.toString(), 0);
    }
}
