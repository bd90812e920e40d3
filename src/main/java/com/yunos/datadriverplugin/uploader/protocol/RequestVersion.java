package com.yunos.datadriverplugin.uploader.protocol;

/**
 * The protocol version that an upload is written in.
 */
public class RequestVersion {
    public static final int CURRENT = 1;

    private final int version;

    public RequestVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
