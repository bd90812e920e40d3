package com.yunos.datadriverplugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.yunos.plugins.datadriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void packagedResourcesGiveAppName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.yunos.plugins.datadriver", context.getPackageName());
        assertEquals("datadriver", context.getResources().getString(R.string.app_name));
    }
}
