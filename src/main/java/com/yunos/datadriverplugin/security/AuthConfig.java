package com.yunos.datadriverplugin.security;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.util.PrefUtils;

public class AuthConfig {
    public String getDbKey() {
        return dbKey;
    }

    public String getLbsKey() {
        return lbsKey;
    }

    public String getLbsSecret() {
        return lbsSecret;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public static synchronized AuthConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AuthConfig();
        }
        return sInstance;
    }
    /**
     * Looks for a string resource named "authKeys" in the caller's package first, then the
     * "authKey" pref. An empty result is logged but still used.
     */
    public void loadConfig(Context context) {
        Context ctx = context.getApplicationContext();
        String authKeys = "";
        Resources res = context.getResources();
        int authKeysResId = res.getIdentifier("authKeys", "string", context.getPackageName());
        // getIdentifier returns 0 when no such resource exists, hence the > 0 test.
        if (authKeysResId > 0) {
            authKeys = res.getString(authKeysResId);
        }
        if (TextUtils.isEmpty(authKeys)) {
            authKeys = PrefUtils.getString(ctx, "authKey", "");
        }
        if (TextUtils.isEmpty(authKeys)) {
            PluginLog.error("secure", "not set authKey ?");
        }
        // A five-character key starting with '0' loses that zero, e.g. "01234" becomes "1234".
        // Keys of any other length are kept as they are.
        if (authKeys.length() == 5 && authKeys.charAt(0) == '0') {
            authKeys = authKeys.substring(1);
        }
        // publicKey and the lbs values are all derived from authKeys. dbKey comes from the secure
        // store and customerId from prefs.
        publicKey = KeyUtils.getKey(ctx, "pub_key", authKeys);
        dbKey = KeyUtils.getDbKey(ctx);
        customerId = PrefUtils.getString(ctx, "customerId", "");
        lbsKey = KeyUtils.getKey(ctx, "lbs_key", authKeys);
        lbsSecret = KeyUtils.getKey(ctx, "lbs_secret", authKeys);
    } 
    
    private String publicKey;
    private String dbKey;
    private String customerId;
    private String lbsKey;
    private String lbsSecret;
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", AuthConfig.class);
    }
    private static AuthConfig sInstance;
}
