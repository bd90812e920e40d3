package com.yunos.datadriverplugin.uploader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.j2c.enhance.SoLoad699683355;

/**
 * Handles messages on the looper passed in, which EventRequestHelper takes from its own thread.
 * handleMessage is native.
 */
class RequestHandler extends Handler {
    @Override
    native public void handleMessage(Message paramMessage);

    /**
     * Keeps the helper that built this handler so handled messages can reach it.
     */
    final EventRequestHelper helper;

    RequestHandler(EventRequestHelper paramEventRequestHelper,
            Looper paramLooper) {
        super(paramLooper);
        helper = paramEventRequestHelper;
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                RequestHandler.class);
    }
}
