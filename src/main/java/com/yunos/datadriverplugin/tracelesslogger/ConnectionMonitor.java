package com.yunos.datadriverplugin.tracelesslogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started only with pref collectSysInfo; records each connectivity change as a device-info row.
 */
public class ConnectionMonitor {
    private static final ConnectionMonitor instance = new ConnectionMonitor();
    private Context context;
    private BroadcastReceiver receiver;

    public static ConnectionMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                JSONObject connection = new JSONObject();
                try {
                    connection.put("connected", info != null && info.isConnected());
                    connection.put("type", info == null ? "none" : info.getTypeName());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                DataSinkerDb.getInstance().insertDeviceInfo("connection", connection.toString(), 0);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
