package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;

public class EventRecord {
    /**
     * eventName and payload start as empty strings rather than null, and the three int fields
     * start at zero.
     */
    private String eventName = "";
    private String payload = "";
    private int priority;
    private int eventType;
    private int timestamp;

    // Native method bodies are provided by the native library.
    static {
        // Must finish before any native method of this class is called.
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", EventRecord.class);
    }

    public String a() {
        return eventName;
    }
    public native void a(int value);
    public void a(String value) {
        eventName = value;
    }

    public int b() {
        return priority;
    }
    public void b(int value) {
        eventType = value;
    }
    public void b(String value) {
        payload = value;
    }
    public String c() {
        return payload;
    }
    public void c(int value) {
        timestamp = value;
    }
    public int d() {
        return eventType;
    }
    public int e() {
        return timestamp;
    }

    @Override
    public native String toString();

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setPayload(String value) {
        this.payload = value;
    }

    public void setTimestamp(int value) {
        this.timestamp = value;
    }

    public void setEventName(String value) {
        this.eventName = value;
    }

    public void setEventType(int value) {
        this.eventType = value;
    }
}
