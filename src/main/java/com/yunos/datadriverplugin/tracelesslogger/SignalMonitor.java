package com.yunos.datadriverplugin.tracelesslogger;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.yunos.datadriverplugin.datasinker.DataSinkerDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started only with pref collectSysInfo; records each signal-strength change as a device-info row.
 */
public class SignalMonitor {
    private static final SignalMonitor instance = new SignalMonitor();
    private Context context;
    private PhoneStateListener listener;

    public static SignalMonitor getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        listener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                JSONObject signal = new JSONObject();
                try {
                    signal.put("level", signalStrength.getLevel());
                    signal.put("gsm", signalStrength.isGsm());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                DataSinkerDb.getInstance().insertDeviceInfo("signal", signal.toString(), 0);
            }
        };
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephony.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }
}
