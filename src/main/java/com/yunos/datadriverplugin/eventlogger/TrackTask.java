package com.yunos.datadriverplugin.eventlogger;

import com.j2c.enhance.SoLoad699683355;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private Runnable: run() builds the event from its constructor arguments and sends it.
 */
class TrackTask implements Runnable {
    final Tracker tracker;
    final String eventName;
    final String pageName;
    final String extra;
    final int type;
    final int priority;
    final String label;
    /**
     * Raw Map kept by reference, so caller changes made after construction are visible when run()
     * executes.
     */
    final Map params;
    final int flags;

    // Loads the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TrackTask.class);
    }

    TrackTask(Tracker tracker, String eventName, String pageName, String extra, int type, int priority, String label, Map params, int flags) {
        this.tracker = tracker;
        this.eventName = eventName;
        this.pageName = pageName;
        this.extra = extra;
        this.type = type;
        this.priority = priority;
        this.label = label;
        this.params = params;
        this.flags = flags;
    }

    @Override
    public void run() {
        // Builds the event on the tracker's worker thread and sends it. extra holds the tracker,
        // user and time fields as they were when the event was made.
        try {
            JSONObject json = new JSONObject(extra);
            json.put("type", type);
            json.put("page", pageName == null ? "" : pageName);
            json.put("attr", (params == null ? new JSONObject() : new JSONObject(params)).toString());
            json.put("eventId", eventName == null ? "" : eventName);
            json.put("label", label == null ? "" : label);
            tracker.send(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
