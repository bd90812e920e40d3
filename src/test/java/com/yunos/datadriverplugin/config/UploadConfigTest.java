/*
 * Checks that UploadConfig, once DataSinker is set up, stores the schema asset's rows and looks
 * them up by name, app and version. The session schema's id then yields its fields, and an unknown
 * name is checked as well.
 */
package com.yunos.datadriverplugin.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.yunos.datadriverplugin.datasinker.DataSinker;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadConfigTest {
    @Test
    public void schemaAssetRowsAreStoredAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataSinker.getInstance().init(context, "dbkey");
        UploadConfig config = UploadConfig.getInstance();
        config.init(context, "PUB");
        // The session schema is expected to get id 1, and its first field, sessionKey, is expected
        // to be required.
        int sessionId = config.getSchemaId("sessioninfo", "datadriver", "1.0");
        assertEquals(1, sessionId);
        RequestSchema.SchemaField first = config.getFields(sessionId, config.getSchemaIndex(sessionId)).get(0);
        assertEquals("sessionKey", first.getName());
        assertEquals(true, first.isRequired());
        // An unknown schema name gives id 0 rather than an error.
        assertEquals(0, config.getSchemaId("missing", "datadriver", "1.0"));
    }
}
