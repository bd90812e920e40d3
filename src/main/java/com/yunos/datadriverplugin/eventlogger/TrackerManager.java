package com.yunos.datadriverplugin.eventlogger;

import android.content.Context;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.datasinker.DSConstants;
import com.yunos.datadriverplugin.datasinker.SessionStore;
import com.yunos.datadriverplugin.uploader.Uploader;

import java.util.HashMap;
import java.util.Map;

public final class TrackerManager {
    /**
     * One static map for the whole process. HashMap is not synchronized, so concurrent use needs
     * outside locking.
     */
    private static final HashMap<String, Tracker> trackers;
    /**
     * volatile so that other threads see a published instance fully constructed.
     */
    private static volatile TrackerManager instance;
    private Context appContext;

    static {
        // Native method bodies are provided by the native library.
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TrackerManager.class);
        trackers = new HashMap<String, Tracker>();
    }

    /**
     * Private, so instances are created only inside this class.
     */
    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        if (instance == null) {
            synchronized (TrackerManager.class) {
                if (instance == null) {
                    instance = new TrackerManager();
                }
            }
        }
        return instance;
    }

    public void setLoginUserId(String trackId, String userId) {
        // The login user id that later events of the tracker carry.
        SessionStore.getInstance().setUserId(trackId, userId);
    }

    public String sendEvent(String trackId) {
        // Uploads what is stored now; null for an unknown tracker.
        if (getTracker(trackId) == null) {
            PluginLog.error("TrackerManager", "no tracker for " + trackId);
            return null;
        }
        return Uploader.getInstance().upload(appContext, trackId);
    }

    public void setDeviceId(String deviceId) {
        // The device id that later events of every tracker carry.
        synchronized (trackers) {
            for (Tracker tracker : trackers.values()) {
                tracker.setDeviceId(deviceId);
            }
        }
    }

    /** The tracker of appKey (the trackId), created on first use and kept. */
    public Tracker createTracker(Context context, String name, String appKey) {
        synchronized (trackers) {
            appContext = context.getApplicationContext();
            Tracker tracker = trackers.get(appKey);
            if (tracker == null) {
                tracker = new Tracker(context, appKey);
                trackers.put(appKey, tracker);
            }
            return tracker;
        }
    }

    /** As above, with the device id that the tracker's events carry. */
    public Tracker createTracker(Context context, String name, String appKey, String deviceId) {
        Tracker tracker = createTracker(context, name, appKey);
        tracker.setDeviceId(deviceId);
        return tracker;
    }

    public Tracker getTracker(String trackId) {
        synchronized (trackers) {
            return trackers.get(trackId);
        }
    }

    public void setLoginUserNick(String trackId, String nick) {
        // The login user nick that later events of the tracker carry.
        SessionStore.getInstance().setUserNick(trackId, nick);
    }

    private boolean track(String trackId, String pageName, String eventId, String label, Map<String, String> trackParams, int type) {
        // Queues the event on the tracker of trackId; false when there is none.
        Tracker tracker = getTracker(trackId);
        if (tracker == null) {
            PluginLog.error("TrackerManager", "no tracker for " + trackId);
            return false;
        }
        tracker.track(type, pageName, 0, eventId, label, null, trackParams, 0);
        return true;
    }

    public boolean enterPage(String trackId, String pageName, Map<String, String> trackParams) {
        return track(trackId, pageName, null, null, trackParams, DSConstants.kTypeEnterPage);
    }

    public boolean commitEvent(String trackId, String eventId, String label, Map<String, String> trackParams) {
        return track(trackId, null, eventId, label, trackParams, DSConstants.kTypeCustom);
    }

    public boolean leavePage(String trackId, String pageName, Map<String, String> trackParams) {
        return track(trackId, pageName, null, null, trackParams, DSConstants.kTypeLeavePage);
    }

    public boolean ctrlClicked(String trackId, String eventId, String label, Map<String, String> trackParams) {
        return track(trackId, null, eventId, label, trackParams, DSConstants.kTypeClick);
    }

    public native Tracker a();

    private native Tracker b(Context context, String name, String appKey, String userId);

    private native Tracker b(Context context, String name, String appKey);

    private native Tracker c(Context context, String name, String appKey);
}
