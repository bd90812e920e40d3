package com.yunos.datadriverplugin.datasinker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.j2c.enhance.SoLoad699683355;

/**
 * Runs handleMessage on the thread of the given looper. owner links back to the sinker that built
 * it.
 */
class SinkHandler extends Handler {
    final DataSinker owner;

    SinkHandler(DataSinker sinker, Looper looper) {
        super(looper);
        this.owner = sinker;
    }

    @Override
    public native void handleMessage(Message message);

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", SinkHandler.class);
    }
}
