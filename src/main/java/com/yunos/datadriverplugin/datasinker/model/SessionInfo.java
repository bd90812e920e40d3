package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.config.UploadConfig;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class SessionInfo {
    /**
     * Starts as the string "0", not null.
     */
    private String sessionKey = "0";
    private ClientInfo sessionStore = new ClientInfo();
    private JSONObject sessionJson = new JSONObject();
    private String sessionName = "sessioninfo";
    /**
     * Field initializers run in declaration order. sessionName must be set before this lookup,
     * sessionSlot before sessionIndex, and both before schemaList; reordering them passes null or
     * zero into UploadConfig. Each construction also queries the UploadConfig singleton.
     */
    private int sessionSlot = UploadConfig.getInstance().getSchemaId(
            sessionName,
            UploadConfig.getInstance().getSchemaInfo().getNamespace(),
            UploadConfig.getInstance().getSchemaInfo().getVersion());
    private int sessionIndex = UploadConfig.getInstance().getSchemaIndex(sessionSlot);
    private ArrayList<RequestSchema.SchemaField> schemaList =
            UploadConfig.getInstance().getFields(sessionSlot, sessionIndex);
    /**
     * Raw LinkedList whose element type is TimeRecord only by declaration.
     */
    private List<TimeRecord> fieldList = new LinkedList();

    private long sessionStart;
    private long sessionEnd;
    private long sessionDuration;
    private int sessionCount;
    private boolean active;
    private boolean paused;

    // Native method bodies are provided by the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", SessionInfo.class);
    }

    private native String[] k();
    private native String a(String baseKey, JSONObject params);

    public TimeRecord closeRecord(String name, String value) {
        // Closes the latest open record of that name, keeping value; null when none is open.
        for (int i = fieldList.size() - 1; i >= 0; i--) {
            TimeRecord record = fieldList.get(i);
            if (!record.isFinished() && record.getName().equals(name)) {
                record.setValue(value);
                record.setFinished(true);
                fieldList.remove(i);
                return record;
            }
        }
        return null;
    }
    public TimeRecord openRecord(String name) {
        // Opens a time record of that name.
        TimeRecord record = new TimeRecord();
        record.setName(name);
        fieldList.add(record);
        return record;
    }
    public native ClientInfo a();
    public void setSessionCount(int count) {
        sessionCount = count;
    }
    public native void a(ClientInfo store);
    public native void a(JSONObject json);
    public native int b();
    public void setSessionKey(String key) {
        sessionKey = key;
    }
    public native int c();
    public native String d();
    public native int e();
    public native boolean f();

    public native void g();
    public native void h();
    public native void i();
    public native void j();

    public String getSessionKey() {
        return sessionKey;
    }

    public int getSessionSlot() {
        return sessionSlot;
    }

    public int getSessionIndex() {
        return sessionIndex;
    }

    public int getSessionCount() {
        return sessionCount;
    }
}
