package com.yunos.datadriverplugin.uploader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.uploader.protocol.RequestCMD;

public class EventRequestHelper {
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The JVM creates INSTANCE when the holder class is first used, so creation is lazy and
     * happens only once.
     */
    private static class SingletonHolder {
        private static final EventRequestHelper INSTANCE = new EventRequestHelper();
    }

    public static EventRequestHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    native public void a(RequestCMD paramRequestCMD);
    private Context context;
    private HandlerThread thread = new HandlerThread("event-request-helper");
    private Handler handler;
    
    private EventRequestHelper() {
    	// The thread must be started first: HandlerThread.getLooper() returns null for a thread
    	// that is not alive, and otherwise waits until the looper exists.
    	thread.start();
        handler = new RequestHandler(this, thread.getLooper());
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                EventRequestHelper.class);
    }
}
