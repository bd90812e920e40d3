/*
 * Keeps per-tracker string values, user id and nick, in a map of maps keyed by tracker id, with
 * every shown access synchronized on the single instance.
 */
package com.yunos.datadriverplugin.datasinker;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.model.ClientInfo;

import java.util.HashMap;
import java.util.Map;

public class SessionStore {
    /**
     * Outer key is the tracker id; null is a valid key in a HashMap.
     */
    private Map<String, HashMap<String, String>> values = new HashMap<>();

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        return SessionStoreHolder.instance;
    }

    /**
     * Creates the inner map on first use and returns that live map, not a copy, so writes through
     * it change the store without holding its lock.
     */
    public synchronized Map<String, String> valuesOf(String trackId) {
        HashMap<String, String> inner = values.get(trackId);
        if (inner == null) {
            inner = new HashMap<>();
            values.put(trackId, inner);
        }
        return inner;
    }

    public native void a(ClientInfo clientInfo);

    public synchronized void setUserId(String trackId, String userId) {
        // The login user id of a tracker.
        valuesOf(trackId).put("userId", userId);
    }

    public synchronized void setUserNick(String trackId, String nick) {
        // The login user nick of a tracker.
        valuesOf(trackId).put("userNick", nick);
    }

    public synchronized String getUserId(String trackId) {
        String value = valuesOf(trackId).get("userId");
        // Absent values read as "", never null.
        return value == null ? "" : value;
    }

    public synchronized String getUserNick(String trackId) {
        String value = valuesOf(trackId).get("userNick");
        return value == null ? "" : value;
    }

    public static native String b(String sessionKey);

    private static class SessionStoreHolder {
        private static final SessionStore instance = new SessionStore();
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", SessionStore.class);
    }
}
