package com.yunos.datadriverplugin.eventlogger;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.DataSinker;

import org.json.JSONObject;

/**
 * Final class with no fields; of its two overloads, only the JSONObject one is public.
 */
public final class EventSender {
    // Native method bodies are provided by the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", EventSender.class);
    }

    public void send(JSONObject payload) {
        // The data sinker validates and stores the event on its own thread.
        DataSinker.getInstance().sink(payload);
    }
    private native void a(String payload);
}
