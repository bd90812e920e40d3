package com.yunos.datadriverplugin.datasinker;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.model.ClientInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The only constructor is private, and the holder class creates the instance, which the JVM does
 * only once.
 */
public class SessionStore {
    /**
     * Each key maps to its own inner map of string values.
     */
    private Map<String, HashMap<String, String>> values = new HashMap<>();

    private SessionStore() {
    }

    public static native SessionStore a();

    public native Map<String, String> a(String sessionKey);

    public native void a(ClientInfo clientInfo);

    public native void a(String sessionKey, String dataFrom);

    public native void b(String sessionKey, String dataFrom);

    public native String c(String sessionKey);

    public native String d(String sessionKey);

    public static native String b(String sessionKey);

    /**
     * The holder idiom defers creating the instance until the holder class is first touched.
     */
    private static class SessionStoreHolder {
        private static final SessionStore instance = new SessionStore();
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", SessionStore.class);
    }
}
