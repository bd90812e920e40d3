package com.alibaba.wireless.security.open.dynamicdatastore;

import android.content.SharedPreferences;

/**
 * Stand-in for the secure store's data component: strings kept in private SharedPreferences.
 * putString returns 1 when the value was written, 0 when it was not.
 */
public class IDynamicDataStoreComponent {
    private final SharedPreferences prefs;

    public IDynamicDataStoreComponent(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public int putString(String key, String value) {
        return prefs.edit().putString(key, value).commit() ? 1 : 0;
    }
}
