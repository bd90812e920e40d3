/*
 * Turns tracking calls into JSON events handled on one background thread. track takes a snapshot
 * of the common fields on the caller's thread and posts a TrackTask to the static worker shared by
 * every Tracker. On the worker, the task adds type, page, attributes, event id and label, then
 * calls send, which passes the JSON to the EventSender. Each constructor call also installs an
 * UncaughtHandler as the process default.
 */
package com.yunos.datadriverplugin.eventlogger;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.SessionStore;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tracker {
    private final Context context;

    private String sessionId = null;
    private String appKey = null;
    private String deviceId = null;

    private final EventSender sender;

    /**
     * Static, so all trackers share one worker thread, and their tasks run one at a time in the
     * order they were posted.
     */
    private static final HandlerThread workerThread;
    private static final Handler workerHandler;

    static {
        // Native method bodies are provided by the native library.
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", Tracker.class);
        workerThread = new HandlerThread("Tracker");
        workerThread.start();
        workerThread.setPriority(Thread.NORM_PRIORITY);
        // getLooper waits until the started thread has its looper, which is why start comes first.
        workerHandler = new Handler(workerThread.getLooper());
    }

    public Tracker(Context context, String appKey) {
        this.appKey = appKey;
        this.sender = new EventSender();
        this.context = context;

        // Each new Tracker replaces the default handler, and the new handler keeps the old one.
        // After two trackers, a crash goes to the second handler, then the first, then the
        // original.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(context));
    }

    public native String a(String pageName, String extra, Map<String, String> trackParams);

    public native String a(String pageName, Map<String, String> trackParams);

    public native String b(String eventName, String extra, Map<String, String> trackParams);

    public native String b(String eventName, Map<String, String> trackParams);

    /**
     * The common fields are taken now, on the calling thread, so a device id or user set after
     * this call misses this event.
     */
    public void track(int category, String pageName, int priority, String eventId, String label, String value, Map<String, String> trackParams, int flags) {
        // Queues the event on the worker thread, with the tracker, user and time fields as they
        // are now.
        workerHandler.post(new TrackTask(this, eventId, pageName, commonFields().toString(), category, priority, label, trackParams, flags));
    }

    public native String a();

    public native void a(String appKey);

    public native String b();

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private native JSONObject c(String eventName, Map<String, String> trackParams);

    private JSONObject commonFields() {
        // The fields every event carries: tracker, package, device, login user, session and time.
        if (sessionId == null) {
            // Made on the first event and reused for every later event of this Tracker.
            sessionId = UUID.randomUUID().toString();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("appKey", appKey);
            json.put("pkgName", context.getPackageName());
            // A missing device id is sent as an empty string, so the key is still present.
            json.put("deviceId", deviceId == null ? "" : deviceId);
            json.put("userId", SessionStore.getInstance().getUserId(appKey));
            json.put("userNick", SessionStore.getInstance().getUserNick(appKey));
            json.put("session", sessionId);
            json.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private native JSONObject a(Map<String, String> trackParams);

    public native JSONObject a(int category, int eventId, String pageName, Map<String, String> trackParams);

    void send(JSONObject payload) {
        sender.send(payload);
    }

    private class MustFieldEmptyException extends Throwable {
    }
}
