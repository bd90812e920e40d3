package com.yunos.datadriverplugin.datasinker;

import android.os.Handler;
import android.os.HandlerThread;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.model.SessionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * A lazy singleton through the holder class. Each instance starts a "session-enter-leave" thread
 * whose messages go to a SessionHandler.
 */
public class SessionManager {
    private HandlerThread thread = new HandlerThread("session-enter-leave");
    private Handler handler;
    /**
     * Shared by all instances and filled only in the static block. ConcurrentHashMap rejects null
     * keys and values.
     */
    private static Map<String, SessionInfo> sessions;

    private SessionManager() {
        // Starts before getLooper is read, which would otherwise return null.
        thread.start();
        handler = new SessionHandler(this, thread.getLooper());
    }

    private native void a(String sessionKey, JSONObject jsonObject, SessionInfo sessionInfo);

    public static native SessionManager b();

    public native void a(String sessionKey);

    public native void a(SessionInfo sessionInfo);

    public native void b(String sessionKey);

    public native SessionInfo a(String sessionKey, JSONObject jsonObject);

    public native void a(String caller, SessionInfo sessionInfo);

    public native SessionInfo c(String sessionKey);

    public native SessionInfo b(String sessionKey, JSONObject jsonObject);

    private static class SessionManagerHolder {
        private static final SessionManager instance = new SessionManager();
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", SessionManager.class);
        // Assigned after the library loads, so the map exists before any native method can run.
        sessions = new ConcurrentHashMap<>();
    }
}
