/*
 * Runs on the looper SessionManager gives it: each message's JSON names its session under
 * "session" ("" when absent), and the JSON, that key and the matching session go to
 * SessionManager.handle.
 */
package com.yunos.datadriverplugin.datasinker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.j2c.enhance.SoLoad699683355;

import org.json.JSONObject;

class SessionHandler extends Handler {
    final SessionManager owner;

    SessionHandler(SessionManager manager, Looper looper) {
        super(looper);
        this.owner = manager;
    }

    @Override
    public void handleMessage(Message message) {
        JSONObject json = (JSONObject) message.obj;
        String sessionKey = json.optString("session");
        owner.handle(sessionKey, json, owner.getSession(sessionKey));
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", SessionHandler.class);
    }
}
