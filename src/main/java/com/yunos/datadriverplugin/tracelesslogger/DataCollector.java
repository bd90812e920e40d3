package com.yunos.datadriverplugin.tracelesslogger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.DisplayMetrics;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Records the device's information as a device-info row, again whenever the configuration
 * (language, screen) changes while started.
 */
public class DataCollector {
    private static final DataCollector instance = new DataCollector();
    private Context context;
    private BroadcastReceiver receiver;

    public static DataCollector getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Stores the device row. */
    public void collect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject device = new JSONObject();
        try {
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("os", "Android");
            device.put("osVersion", Build.VERSION.RELEASE);
            device.put("sdk", Build.VERSION.SDK_INT);
            device.put("language", Locale.getDefault().toString());
            device.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            device.put("pkgName", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        DataSinkerDb.getInstance().insertDeviceInfo("deviceinfo", device.toString(), 0);
    }

    /** Starts recording the device row on each configuration change. */
    public void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                collect(context);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
