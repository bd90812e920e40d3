package com.yunos.datadriverplugin.security;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;

public class KeyUtils {
    native static public String a(Context paramContext, String paramString1,
            String paramString2);

    native static public String a(int paramInt);

    /**
     * Returns the "dbKey" held in the dynamic data store, creating one on first use. Gives "" when
     * the manager or its component is null, when the put returns 0, or when an exception is thrown
     * before a key is read.
     */
    static public String getDbKey(Context paramContext) {
        String str = "";
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager
                    .getInstance(paramContext);
            if(securityGuardManager == null)
                return str;
            IDynamicDataStoreComponent ddsComp = securityGuardManager
                    .getDynamicDataStoreComp();
            PluginLog.a("KeyUtils", "ddsComp = " + ddsComp);
            if(ddsComp == null)
                return str;
            String stored = ddsComp.getString("dbKey");
            if (!TextUtils.isEmpty(stored))
                return stored;
            // Once the stored key has been read, a failure returns that value.
            try {
                // A put result of 0 is treated as failure.
                if(ddsComp.putString("dbKey", a(256)) == 0)
                    return str;
                // Reads the key back after writing, so the value returned is what the store holds.
                // An empty read-back falls through to "".
                String created = ddsComp.getString("dbKey");
                if (!TextUtils.isEmpty(created))
                    return created;
            } catch (Exception e) {
                PluginLog.b("KeyUtils", "getDbKey e:" + e);
                return stored;
            }
        } catch (Exception e) {
            PluginLog.b("KeyUtils", "getDbKey e:" + e);
        }
        return str;
    }
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                KeyUtils.class);
    }
}
