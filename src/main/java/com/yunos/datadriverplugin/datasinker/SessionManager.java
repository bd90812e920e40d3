/*
 * Tracks page time per session key. post queues each enter or leave JSON to a private thread,
 * where SessionHandler passes it to handle with the session from getSession. Enter opens a time
 * record for the page; a later leave for the same page closes it, raises the session count, and
 * stores a row of key, page, start, end and duration through PayloadBuilder.storeSession.
 */
package com.yunos.datadriverplugin.datasinker;

import android.os.Handler;
import android.os.HandlerThread;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.datasinker.model.SessionInfo;
import com.yunos.datadriverplugin.datasinker.model.TimeRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SessionManager {
    private HandlerThread thread = new HandlerThread("session-enter-leave");
    private Handler handler;
    /**
     * Assigned in the static block after loadJ2CSo, so it exists before the holder can build the
     * instance.
     */
    private static Map<String, SessionInfo> sessions;

    private SessionManager() {
        thread.start();
        handler = new SessionHandler(this, thread.getLooper());
    }

    void handle(String sessionKey, JSONObject jsonObject, SessionInfo sessionInfo) {
        // Enter opens the page's time record; leave closes it and stores the session row.
        String page = jsonObject.optString("page");
        // optLong gives 0 when "time" is missing, which then shows up as a 0 start or end in the
        // stored row.
        long time = jsonObject.optLong("time");
        // Any type other than enter, not only leave, takes the closing path.
        if (jsonObject.optInt("type") == DSConstants.kTypeEnterPage) {
            sessionInfo.openRecord(page).setStartTime(time);
            return;
        }
        // attr from the leave JSON, "" when absent, is passed to closeRecord.
        TimeRecord record = sessionInfo.closeRecord(page, jsonObject.optString("attr"));
        if (record == null) {
            PluginLog.warn("SessionManager", "leave without enter: " + page);
            return;
        }
        record.setEndTime(time);
        // The count rises before storeSession reads it, so the stored state already includes this
        // leave.
        sessionInfo.setSessionCount(sessionInfo.getSessionCount() + 1);
        // Example: start 1000 and end 4500 give the row [key, page, "1000", "4500", "3500"].
        PayloadBuilder.storeSession(sessionInfo, new String[]{sessionKey, page, String.valueOf(record.getStartTime()),
                String.valueOf(record.getEndTime()), String.valueOf(record.getEndTime() - record.getStartTime())});
    }

    public static SessionManager getInstance() {
        return SessionManagerHolder.instance;
    }

    public native void a(String sessionKey);

    public native void a(SessionInfo sessionInfo);

    public native void b(String sessionKey);

    public SessionInfo post(String sessionKey, JSONObject jsonObject) {
        // Enter and leave are handled in order on the session thread.
        SessionInfo sessionInfo = getSession(sessionKey);
        // Only the JSON is sent; the handler looks the session up again by the JSON's "session"
        // value, which DataSinker.store also passes as sessionKey.
        handler.obtainMessage(0, jsonObject).sendToTarget();
        return sessionInfo;
    }

    public native void a(String caller, SessionInfo sessionInfo);

    /**
     * synchronized, so two callers cannot each create a SessionInfo for the same new key and lose
     * one.
     */
    public synchronized SessionInfo getSession(String sessionKey) {
        // The session of sessionKey, created on first use.
        SessionInfo sessionInfo = sessions.get(sessionKey);
        if (sessionInfo == null) {
            sessionInfo = new SessionInfo();
            sessionInfo.setSessionKey(sessionKey);
            sessions.put(sessionKey, sessionInfo);
        }
        return sessionInfo;
    }

    public native SessionInfo b(String sessionKey, JSONObject jsonObject);

    private static class SessionManagerHolder {
        private static final SessionManager instance = new SessionManager();
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", SessionManager.class);
        sessions = new ConcurrentHashMap<>();
    }
}
