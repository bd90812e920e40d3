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

    public static TrackerManager b() {
        if (instance == null) {
            synchronized (TrackerManager.class) {
                if (instance == null) {
                    instance = new TrackerManager();
                }
            }
        }
        return instance;
    }

    public void a(String key, String value) {
        // The login user id that later events of tracker key carry.
        SessionStore.a().a(key, value);
    }

    public String b(String key) {
        // Uploads what is stored now; null for an unknown tracker.
        if (a(key) == null) {
            PluginLog.b("TrackerManager", "no tracker for " + key);
            return null;
        }
        return Uploader.a().a(appContext, key);
    }

    public void c(String name) {
        // The device id that later events of every tracker carry.
        synchronized (trackers) {
            for (Tracker tracker : trackers.values()) {
                tracker.b(name);
            }
        }
    }

    /** The tracker of appKey (the trackId), created on first use and kept. */
    public Tracker a(Context context, String name, String appKey) {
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

    /** As above; userId is the device id that the tracker's events carry. */
    public Tracker a(Context context, String name, String appKey, String userId) {
        Tracker tracker = a(context, name, appKey);
        tracker.b(userId);
        return tracker;
    }

    public Tracker a(String name) {
        synchronized (trackers) {
            return trackers.get(name);
        }
    }

    public void b(String key, String value) {
        // The login user nick that later events of tracker key carry.
        SessionStore.a().b(key, value);
    }

    private boolean a(String name, String pageName, String eventName, String extra, Map<String, String> trackParams, int type) {
        // Queues the event on the tracker of name; false when there is none.
        Tracker tracker = a(name);
        if (tracker == null) {
            PluginLog.b("TrackerManager", "no tracker for " + name);
            return false;
        }
        tracker.a(type, pageName, 0, eventName, extra, null, trackParams, 0);
        return true;
    }

    public boolean a(String name, String pageName, Map<String, String> trackParams) {
        return a(name, pageName, null, null, trackParams, DSConstants.kTypeEnterPage);
    }

    public boolean a(String name, String pageName, String extra, Map<String, String> trackParams) {
        return a(name, null, pageName, extra, trackParams, DSConstants.kTypeCustom);
    }

    public boolean b(String name, String eventName, Map<String, String> trackParams) {
        return a(name, eventName, null, null, trackParams, DSConstants.kTypeLeavePage);
    }

    public boolean b(String name, String eventName, String extra, Map<String, String> trackParams) {
        return a(name, null, eventName, extra, trackParams, DSConstants.kTypeClick);
    }

    public native Tracker a();

    private native Tracker b(Context context, String name, String appKey, String userId);

    private native Tracker b(Context context, String name, String appKey);

    private native Tracker c(Context context, String name, String appKey);
}
