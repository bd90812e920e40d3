/*
 * Keeps upload settings as package-private fields with built-in defaults, read and written through
 * a mix of plain Java and native accessors. Host, port, both timeouts and the two string values
 * have Java accessors. The namespace accessors work on appKey and the version accessors work on
 * secret, so those names do not match their fields.
 */
package com.yunos.datadriverplugin.uploader.protocol;

import com.j2c.enhance.SoLoad699683355;

/**
 * Upload connection settings.
 */
public class UploadConfig {
    /**
     * These fields are package-private, so code in this package can read them without going
     * through the accessors.
     */
    int mode = 0;
    int state = 0;

    int count = 0;
    int errorCode = 0;
    int lastError = 0;
    int retryTotal = 0;

	/**
	 * 100 * 1024 gives 102400, the same default as maxChunkSize below.
	 */
	int chunkSize = 100 * 1024;
	int maxChunkSize = 100 * 1024;
    String host = "collector.example";
    
    int port = 7010;
    int status = 0;
    int sentCount = 0;
    /**
     * 10 * 1000 gives 10000; readTimeout below has the same default.
     */
    int connectTimeout = 10 * 1000;
    int readTimeout = 10 * 1000;
    int maxRetries = 2;

    /**
     * Starts as an empty string, so getNamespace returns "" until setNamespace is called.
     */
    String appKey = "";
    String secret = "";

	static {
		// Loads the native code behind the native accessors below.
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", UploadConfig.class);
	}

	public native int a();

	public native void a(int value);

	public void setHost(String value) {
		host = value;
	}

	public String getHost() {
		return host;
	}

	public native void b(int value);

	/**
	 * Writes appKey, which getNamespace returns.
	 */
	public void setNamespace(String value) {
		appKey = value;
	}

	public native String c();

	public native void c(int value);

	/**
	 * Writes secret, which getVersion returns.
	 */
	public void setVersion(String value) {
		secret = value;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int value) {
		port = value;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public native void e(int value);

	public int getReadTimeout() {
		return readTimeout;
	}

	public native void f(int value);

	public native int g();

	public native void g(int value);

	public native int h();

	public native void h(int value);

	public native int i();

	public native void i(int value);

	public native int j();

	public native void j(int value);

	public native String k();

	public native int l();

	public native int m();
	

    public String getNamespace() {
        return appKey;
    }

    public String getVersion() {
        return secret;
    }
}
