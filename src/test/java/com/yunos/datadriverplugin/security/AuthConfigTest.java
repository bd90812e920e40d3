/*
 * Loads the AuthConfig singleton's configuration twice from the same context. The first load must
 * yield a non-empty db key, and the second load must keep that key rather than produce a new one.
 */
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
    public void dbKeyIsCreatedOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        AuthConfig config = AuthConfig.getInstance();
        config.loadConfig(context);
        String dbKey = config.getDbKey();
        assertFalse(dbKey.isEmpty());
        config.loadConfig(context);
        assertEquals(dbKey, config.getDbKey());
    }
}
