package com.yunos.datadriverplugin.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthConfigTest {
    @Test
    public void keysComeFromAuthKeyPrefAndDbKeyIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("datadriverplugin_pref", Context.MODE_PRIVATE).edit()
                .putString("authKey", "{\"pub_key\":\"PUB\",\"lbs_key\":\"LK\"}").commit();
        AuthConfig config = AuthConfig.b();
        config.loadConfig(context);
        assertEquals("PUB", config.e());
        assertEquals("LK", config.c());
        assertEquals("", config.d());
        String dbKey = config.a();
        assertFalse(dbKey.isEmpty());
        config.loadConfig(context);
        assertEquals(dbKey, config.a());
    }
}
