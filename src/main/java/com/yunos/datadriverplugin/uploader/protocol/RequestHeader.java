package com.yunos.datadriverplugin.uploader.protocol;

/**
 * Who sends an upload: the tracker's app key, the device id and the time it was built.
 */
public class RequestHeader {
    private final String appKey;
    private final String deviceId;
    private final long timestamp;

    public RequestHeader(String appKey, String deviceId, long timestamp) {
        this.appKey = appKey;
        this.deviceId = deviceId;
        this.timestamp = timestamp;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
