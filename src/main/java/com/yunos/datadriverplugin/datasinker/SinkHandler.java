/*
 * Handles each message on the data-sinker thread by storing its JSON against the schema named
 * "event" in the current namespace and version.
 */
package com.yunos.datadriverplugin.datasinker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.config.UploadConfig;

import org.json.JSONObject;

class SinkHandler extends Handler {
    private static final String EVENT_SCHEMA = "event";
    final DataSinker owner;

    SinkHandler(DataSinker sinker, Looper looper) {
        super(looper);
        this.owner = sinker;
    }

    @Override
    public void handleMessage(Message message) {
        // Every tracker event is stored against the plug-in's event schema.
        UploadConfig config = UploadConfig.getInstance();
        // The schema id and field list are looked up anew for each message; store drops the event
        // when the id is 0.
        int eventId = config.getSchemaId(EVENT_SCHEMA, config.getSchemaInfo().getNamespace(), config.getSchemaInfo().getVersion());
        // isDebug is 0, and the result of store is discarded.
        owner.store(EVENT_SCHEMA, eventId, config.getFields(eventId, config.getSchemaIndex(eventId)), (JSONObject) message.obj, 0);
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", SinkHandler.class);
    }
}
