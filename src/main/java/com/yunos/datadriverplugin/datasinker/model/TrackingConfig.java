/*
 * Holds settings and state as strings, ints, flags, a long last-flush time and a shared state
 * object. Every field has a Java setter, all but three also have a getter, and the native methods
 * sit beside them. The strings start empty, and the ints other than appType start at zero.
 * toString prints a fixed subset of the fields.
 */
package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.DSConstants;
import com.yunos.datadriverplugin.uploader.protocol.RequestPayload;

public class TrackingConfig {
    private boolean enabled;
    private String endpoint = "";
    private String projectId = "";
    private String region = "";
    private String secret = "";
    private String schemaName = "";
    /**
     * Set when the object is built, so every new config starts with the CONTAINER code of that
     * enum until setAppType replaces it.
     */
    private int appType = RequestPayload.Event.AppType.CONTAINER.getCode();
    /**
     * These limits and counts start at zero, and their setters store any value as given, including
     * zero or negative values.
     */
    private int queueLimit;
    private int batchSize;
    private int flushInterval;
    private int maxRetry;
    private int sampleRate;
    private boolean debugMode = false;
    /**
     * A long, so it can hold a millisecond clock value; it stays zero until setLastFlushTime runs.
     */
    private long lastFlushTime;
    private int networkType;
    /**
     * Starts null, so getSinkState returns null until setSinkState is called.
     */
    private DSConstants.AtomicEnum sinkState;

    // Native method bodies are provided by the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TrackingConfig.class);
    }

    public native String a();
    public native void a(int value);
    public native void a(long time);
    public native void a(DSConstants.AtomicEnum state);
    public native void a(String value);
    public native void a(boolean enabled);
    public String getProjectId() {
        return projectId;
    }
    public native void b(int value);
    public native void b(String value);
    public native void b(boolean value);
    public int getAppType() {
        return appType;
    }
    public native void c(int value);
    public native void c(String value);
    public int getQueueLimit() {
        return queueLimit;
    }
    public native void d(int value);
    public native void d(String value);
    public String getRegion() {
        return region;
    }
    public native void e(int value);
    public native void e(String value);
    public int getBatchSize() {
        return batchSize;
    }
    public native void f(int value);
    public native int g();
    public native void g(int value);
    public native int h();
    public native int i();
    public long getLastFlushTime() {
        return lastFlushTime;
    }
    public int getNetworkType() {
        return networkType;
    }
    public native String l();
    public DSConstants.AtomicEnum getSinkState() {
        return sinkState;
    }
    public native String n();
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public String toString() {
        // Prints sampleRate under the label sn, plus every string except region and the last flush
        // time; the limits, counts and flags are left out.
        return "TrackingConfig{sn=" + sampleRate + ", secret=" + secret + ", projectId=" + projectId + ", endpoint=" + endpoint
                + ", schemaName=" + schemaName + ", lastFlushTime=" + lastFlushTime + "}";
    }

    /**
     * setSn writes sampleRate, the field toString shows as sn; no Java getter for it is declared.
     */
    public void setSn(int value) {
        this.sampleRate = value;
    }

    public void setQueueLimit(int value) {
        this.queueLimit = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String value) {
        this.secret = value;
    }

    public void setProjectId(String value) {
        this.projectId = value;
    }

    public void setAppType(int value) {
        this.appType = value;
    }

    public void setLastFlushTime(long value) {
        this.lastFlushTime = value;
    }

    public void setBatchSize(int value) {
        this.batchSize = value;
    }

    public void setNetworkType(int value) {
        this.networkType = value;
    }

    public void setRegion(String value) {
        this.region = value;
    }

    /**
     * flushInterval and maxRetry, like sampleRate, have Java setters only.
     */
    public void setFlushInterval(int value) {
        this.flushInterval = value;
    }

    public void setMaxRetry(int value) {
        this.maxRetry = value;
    }

    public void setDebugMode(boolean value) {
        this.debugMode = value;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String value) {
        this.endpoint = value;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String value) {
        this.schemaName = value;
    }

    /**
     * Stores the reference itself, so later changes to that object are seen through getSinkState.
     */
    public void setSinkState(DSConstants.AtomicEnum value) {
        this.sinkState = value;
    }
}
