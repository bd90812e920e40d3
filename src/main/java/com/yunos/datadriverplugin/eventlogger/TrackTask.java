package com.yunos.datadriverplugin.eventlogger;

import com.j2c.enhance.SoLoad699683355;

import java.util.Map;

/**
 * Package-private Runnable that only stores its constructor arguments.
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

    // Method bodies are provided by the native library.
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
    public native void run();
}
