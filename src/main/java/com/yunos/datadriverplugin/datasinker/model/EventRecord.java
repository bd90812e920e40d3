/*
 * Holds two strings and three ints, each with a plain getter and setter; only toString and one int
 * method are native.
 */
package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;

public class EventRecord {
    /**
     * The strings start empty instead of null, so getEventName and getPayload return an empty
     * string until they are set.
     */
    private String eventName = "";
    private String payload = "";
    private int priority;
    private int eventType;
    /**
     * An int, so it holds at most 2147483647; the setter stores any value as given.
     */
    private int timestamp;

    // Native method bodies are provided by the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", EventRecord.class);
    }

    public String getEventName() {
        return eventName;
    }
    public native void a(int value);

    public int getPriority() {
        return priority;
    }
    public String getPayload() {
        return payload;
    }
    public int getEventType() {
        return eventType;
    }
    public int getTimestamp() {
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
