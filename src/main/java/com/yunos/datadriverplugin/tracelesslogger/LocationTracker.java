package com.yunos.datadriverplugin.tracelesslogger;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started only with pref collectLocInfo; records location updates as device-info rows. The lbs key
 * and secret are kept for a location service; the platform's LocationManager needs neither.
 */
public class LocationTracker {
    private static final LocationTracker instance = new LocationTracker();
    private Context context;
    private String lbsKey;
    private String lbsSecret;

    public static LocationTracker getInstance() {
        return instance;
    }

    public void init(Context context, String lbsKey, String lbsSecret) {
        this.context = context.getApplicationContext();
        this.lbsKey = lbsKey;
        this.lbsSecret = lbsSecret;
    }

    /** Starts listening to GPS updates (at most one a minute or 100 m). */
    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 100, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    JSONObject where = new JSONObject();
                    try {
                        where.put("latitude", location.getLatitude());
                        where.put("longitude", location.getLongitude());
                        where.put("accuracy", location.getAccuracy());
                        where.put("time", location.getTime());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    DataSinkerDb.getInstance().insertDeviceInfo("location", where.toString(), 0);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            com.yunos.datadriverplugin.PluginLog.error("LocationTracker", "no location permission");
        }
    }
}
