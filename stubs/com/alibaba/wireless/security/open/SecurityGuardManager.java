package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;

/**
 * Stand-in for the secure key store: values are kept in private SharedPreferences.
 */
public class SecurityGuardManager {
    private final IDynamicDataStoreComponent store;

    private SecurityGuardManager(Context context) {
        store = new IDynamicDataStoreComponent(
                context.getSharedPreferences("securityguard_store", Context.MODE_PRIVATE));
    }

    public static SecurityGuardManager getInstance(Context context) {
        return context == null ? null : new SecurityGuardManager(context);
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return store;
    }
}
