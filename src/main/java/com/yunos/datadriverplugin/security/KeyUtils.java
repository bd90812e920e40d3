package com.yunos.datadriverplugin.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;

import java.security.SecureRandom;

import org.json.JSONObject;

public class KeyUtils {
    /**
     * Reads the named key from authKeys, a JSON object of named keys; a missing name or text that
     * is not such an object gives "".
     */
    static public String getKey(Context context, String name, String authKeys) {
        try {
            return new JSONObject(authKeys).optString(name, "");
        } catch (Exception e) {
            PluginLog.error("KeyUtils", "authKeys is not a JSON object");
            return "";
        }
    }

    /** A random key of the given number of bits, Base64 without line breaks. */
    static public String randomKey(int bits) {
        byte[] key = new byte[bits / 8];
        new SecureRandom().nextBytes(key);
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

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
            PluginLog.debug("KeyUtils", "ddsComp = " + ddsComp);
            if(ddsComp == null)
                return str;
            String stored = ddsComp.getString("dbKey");
            if (!TextUtils.isEmpty(stored))
                return stored;
            // Once the stored key has been read, a failure returns that value.
            try {
                // A put result of 0 is treated as failure.
                if(ddsComp.putString("dbKey", randomKey(256)) == 0)
                    return str;
                // Reads the key back after writing, so the value returned is what the store holds.
                // An empty read-back falls through to "".
                String created = ddsComp.getString("dbKey");
                if (!TextUtils.isEmpty(created))
                    return created;
            } catch (Exception e) {
                PluginLog.error("KeyUtils", "getDbKey e:" + e);
                return stored;
            }
        } catch (Exception e) {
            PluginLog.error("KeyUtils", "getDbKey e:" + e);
        }
        return str;
    }
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                KeyUtils.class);
    }
}
