package com.yunos.datadriverplugin.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.j2c.enhance.SoLoad699683355;

/**
 * Messages run on the looper passed in. owner is the Uploader given at construction.
 */
class SchedulerHandler extends Handler {
    @Override
    public void handleMessage(Message paramMessage) {
        owner.upload((Context) paramMessage.obj, null);
    }

    final Uploader owner;

    SchedulerHandler(Uploader paramUploader, Looper paramLooper) {
        super(paramLooper);
        this.owner = paramUploader;
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                SchedulerHandler.class);
    }
}
