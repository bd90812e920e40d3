/*
 * Holds an int state, a message, a retry count, a url and a max-retry count; the max-retry count
 * has no Java accessor. The setters come in pairs under two names, and each pair writes one field:
 * setSn and setState write state, setName and setMessage write message, setVersion and
 * setRetryCount write retryCount, and setContent and setUrl write url.
 */
package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;

public class UploadState {
    private int state = 0;
    private String message = "";
    private int retryCount = 0;
    private String url = "";
    private int maxRetries = 0;

    // Native method bodies are provided by the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", UploadState.class);
    }

    public String getMessage() {
        return message;
    }
    public native void a(int value);
    public native void a(String value);
    public String getUrl() {
        return url;
    }
    public native void b(int value);
    public native void b(String value);
    public native int c();
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public native String toString();

    /**
     * Returns state, the field that setSn and setState both write.
     */
    public int getSn() {
        return state;
    }

    public void setSn(int value) {
        this.state = value;
    }

    public void setState(int value) {
        this.state = value;
    }

    public void setName(String value) {
        this.message = value;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public void setVersion(int value) {
        this.retryCount = value;
    }

    public void setRetryCount(int value) {
        this.retryCount = value;
    }

    public void setContent(String value) {
        this.url = value;
    }

    public void setUrl(String value) {
        this.url = value;
    }
}
