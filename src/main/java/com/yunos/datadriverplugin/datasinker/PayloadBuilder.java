/*
 * Checks tracker data against a schema and converts it between rows, stored records and
 * RequestPayload events. toRow and the two collectFields methods check values against a schema's
 * field list and return them in field order. storeEvent and storeSession Base64-encode each row
 * value, join the values with ";" and hand them to DataSinkerDb inside a TrackingConfig or
 * UploadState. The toEvent methods read such objects into RequestPayload events tagged DEVICE,
 * SESSION or CONTAINER, and buildPayload gathers them.
 */
package com.yunos.datadriverplugin.datasinker;

import android.text.TextUtils;
import android.util.Base64;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.PluginLog;
import com.yunos.datadriverplugin.config.UploadConfig;
import com.yunos.datadriverplugin.datasinker.model.DataField;
import com.yunos.datadriverplugin.datasinker.model.EventRecord;
import com.yunos.datadriverplugin.datasinker.model.SessionInfo;
import com.yunos.datadriverplugin.datasinker.model.TrackingConfig;
import com.yunos.datadriverplugin.datasinker.model.UploadState;
import com.yunos.datadriverplugin.uploader.protocol.RequestPayload;
import com.yunos.datadriverplugin.uploader.protocol.RequestSchema;
import com.yunos.datadriverplugin.util.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayloadBuilder {
    public static RequestPayload.Event toEvent(EventRecord eventRecord) {
        // A DEVICE event built from the record's payload, timestamp and event name, in that
        // argument order.
        return new RequestPayload.Event(RequestPayload.Event.AppType.DEVICE.getCode(), eventRecord.getPayload(), eventRecord.getTimestamp(), eventRecord.getEventName());
    }

    public static RequestPayload.Event toEvent(TrackingConfig trackingConfig) {
        // Reads the fields storeEvent sets: secret holds the event class, appType the version
        // argument, region the joined encoded row.
        return new RequestPayload.Event(RequestPayload.Event.AppType.CONTAINER.getCode(), trackingConfig.getSecret(), trackingConfig.getAppType(), trackingConfig.getRegion());
    }

    public static RequestPayload.Event toEvent(UploadState uploadState) {
        // Reads the fields storeSession sets: message is the session key, retryCount the session
        // slot, url the joined encoded row.
        return new RequestPayload.Event(RequestPayload.Event.AppType.SESSION.getCode(), uploadState.getMessage(), uploadState.getRetryCount(), uploadState.getUrl());
    }

    public static RequestPayload buildPayload(List<EventRecord> eventRecords, List<UploadState> uploadStates, List<TrackingConfig> trackingConfigs) {
        // Device rows, then session rows, then events.
        RequestPayload payload = new RequestPayload();
        for (EventRecord record : eventRecords) {
            payload.getEvents().add(toEvent(record));
        }
        for (UploadState state : uploadStates) {
            payload.getEvents().add(toEvent(state));
        }
        for (TrackingConfig config : trackingConfigs) {
            payload.getEvents().add(toEvent(config));
        }
        return payload;
    }

    public static boolean storeSession(SessionInfo sessionInfo, String[] row) {
        // The session's key, slot and current count are carried in the message, retry count and
        // state fields of the stored UploadState.
        UploadState state = new UploadState();
        state.setMessage(sessionInfo.getSessionKey());
        state.setRetryCount(sessionInfo.getSessionSlot());
        state.setState(sessionInfo.getSessionCount());
        ArrayList<String> valueList = new ArrayList<>();
        // Each value is kept raw for the log below and replaced in place in the caller's row by
        // its Base64 form, so row has changed after the call.
        for (int i = 0; i < row.length; i++) {
            String value = row[i];
            // Null becomes "" so getBytes never sees null.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            valueList.add(value);
            // URL-safe Base64 uses only letters, digits, "-", "_" and "=", so no encoded value
            // holds the ";" separator; NO_WRAP keeps line breaks out, and + acts as | because the
            // two flags are separate bits. Example: "ab" becomes "YWI=", "" stays "".
            row[i] = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP + Base64.URL_SAFE);
        }
        // Joins the encoded values, not the raw ones, since the loop above overwrote row.
        String json = StringHelper.joinValues(";", row);
        state.setUrl(json);
        // Field list of the session schema, looked up by session index and slot.
        ArrayList<RequestSchema.SchemaField> fields = UploadConfig
                .getInstance().getSchemas(sessionInfo.getSessionIndex(), sessionInfo.getSessionSlot());
        HashMap<String, Object> logInfo = new HashMap<>();
        // Logged only when the schema has exactly one field per value, so the five-value rows from
        // SessionManager need a five-field schema to be logged; the row is stored either way.
        if (valueList.size() == fields.size()) {
            for (int i = 0; i < valueList.size(); i++) {
                logInfo.put(fields.get(i).getName(), valueList.get(i));
            }
            PluginLog.log("DataSinker", "storeSessionInfo schemaName = " + sessionInfo.getSessionKey() + "; version = " + sessionInfo.getSessionSlot() + "; data => " + logInfo.toString());
        }
        return DataSinkerDb.getInstance().insertSessionInfo(state);
    }

    public static native boolean a(String eventJson, int type, String logPayload, int retryCount);

    public static native boolean a(String eventClass, String appKey, String payload, int priority, int version, boolean realtime, int batchSize, boolean isBatch, String sessionKey, List<String[]> eventParams);

    public static boolean storeEvent(String eventClass, String appKey, String payload, int priority, int version, boolean realtime, int batchSize, boolean isBatch, String sessionKey, int debugFlag, int isDebug, String[] row) {
        // Stores an event row: its values encoded as storeSession encodes them, in the table of
        // priority. payload is the schema's track version, sessionKey the host's package.
        for (int i = 0; i < row.length; i++) {
            // Same encoding as storeSession, also done in place on the caller's row, with no raw
            // copy kept.
            String value = TextUtils.isEmpty(row[i]) ? "" : row[i];
            row[i] = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP + Base64.URL_SAFE);
        }
        TrackingConfig event = new TrackingConfig();
        // Field mapping: priority in queueLimit, realtime in enabled and again in sinkState,
        // eventClass in secret, sessionKey in projectId, version in appType, appKey in endpoint
        // and payload in schemaName.
        event.setQueueLimit(priority);
        event.setEnabled(realtime);
        event.setSecret(eventClass);
        event.setProjectId(sessionKey);
        event.setAppType(version);
        // Stamped with the wall-clock time of storing, not a time taken from the event.
        event.setLastFlushTime(System.currentTimeMillis());
        event.setBatchSize(batchSize);
        event.setRegion(StringHelper.joinValues(";", row));
        // Only isDebug equal to 1 turns debug mode on; any other value, such as the 0 from
        // SinkHandler, leaves it off.
        event.setDebugMode(isDebug == 1);
        event.setEndpoint(appKey);
        event.setSchemaName(payload);
        event.setSinkState(realtime ? DSConstants.AtomicEnum.kAtomic : DSConstants.AtomicEnum.kNoupload);
        return DataSinkerDb.getInstance().insertEvent(event);
    }

    public static native boolean a(String data, String operation, String condition, String version, int limit, int total, String cursor);

    public static native String[] a(String schemaName, ArrayList<RequestSchema.SchemaField> fields, Map<String, String> data);

    public static String[] toRow(String schemaName, ArrayList<RequestSchema.SchemaField> fields, JSONObject json) {
        // The schema's values in field order; null when the JSON does not fit the schema.
        try {
            // A null map means fields was null or held a null entry; a failed check throws instead
            // and lands in the catch below.
            LinkedHashMap<String, DataField> collected = collectFieldsFromJson(schemaName, fields, json);
            if (collected == null) {
                return null;
            }
            String[] row = new String[collected.size()];
            int i = 0;
            // Values come out in schema field order because the LinkedHashMap was filled in field
            // order.
            for (DataField field : collected.values()) {
                // Each entry is the fieldName member of the DataField built from that field's
                // checked value.
                row[i++] = field.fieldName;
            }
            return row;
        } catch (Exception e) {
            // Any exception, including a failed required-field check, drops the event with a log
            // line instead of reaching the caller.
            PluginLog.log("DataSinker", "drop " + schemaName + ": " + e.getMessage());
            return null;
        }
    }

    public static LinkedHashMap<String, DataField> collectFields(String schemaName, ArrayList<RequestSchema.SchemaField> fields, Map<String, String> data) throws Exception {
        // Same checks as collectFieldsFromJson, but reading from a string map; a field name that
        // appears twice keeps its first position in the map and takes the later value.
        LinkedHashMap<String, DataField> collected = new LinkedHashMap<>();
        for (int i = 0; i < fields.size(); i++) {
            RequestSchema.SchemaField field = fields.get(i);
            String result = null;
            // A single null field voids the whole result, not just that entry.
            if (field == null) {
                return null;
            }
            // Disabled fields are neither read nor checked and are stored as "".
            if (field.isEnabled()) {
                try {
                    // Lookup errors are ignored and leave result null.
                    result = data.get(field.getName());
                } catch (Exception e) { }
                switch (field.getType().getId()) {
                    case 1: // string
                        // Required strings must be non-empty; optional ones keep whatever was
                        // found, null included.
                        if (field.isRequired() && TextUtils.isEmpty(result)) {
                            PluginLog.log("DataSinker",
                                    "FiledMust Error: schemaName = " + schemaName + ";filedName = " + field.getName() + "current value = " + result + "  invalid");
                            throw new Exception("Filed  + " + field.getName() + " invalid");
                        }
                        break;
                    case 2: // integer
                        try {
                            // parseInt throws on null, so here a missing optional integer also
                            // becomes "0", unlike in collectFieldsFromJson. Example: "42" stays
                            // "42", optional "4.2" or " 7" becomes "0", and a required "4.2"
                            // throws.
                            Integer.parseInt(result);
                        } catch (Exception e) {
                            if (field.isRequired()) {
                                PluginLog.log("DataSinker",
                                        "FiledMust Error: schemaName = " + schemaName + ";filedName = " + field.getName() + "current value =  " + result + " invalid, not integer");
                                throw new Exception("Filed  + " + field.getName() + " invalid");
                            }
                            // optional values that are not numbers are stored as "0"
                            result = "0";
                        }
                        break;
                    case 3: // long
                        try {
                            // Same rule for longs: "3000000000" passes here, though it would fail
                            // the integer check.
                            Long.parseLong(result);
                        } catch (Exception e) {
                            if (field.isRequired()) {
                                PluginLog.log("DataSinker",
                                        "FiledMust Error: schemaName = " + schemaName + ";filedName = " + field.getName() + "current value =  " + result + " invalid, not long");
                                throw new Exception("Filed  + " + field.getName() + " invalid");
                            }
                            result = "0";
                        }
                        break;
                    // Type ids 0 and 4, and any unknown id, are stored unchecked, null included.
                    case 0:
                    case 4:
                    default:
                        break;
                }
            } else {
                result = "";
            }
            collected.put(field.getName(), new DataField(result));
        }
        return collected;
    }

    public static LinkedHashMap<String, DataField> collectFieldsFromJson(String schemaName, ArrayList<RequestSchema.SchemaField> fields, JSONObject data) throws Exception {
        LinkedHashMap<String, DataField> collected = new LinkedHashMap<>();
        // A null field list returns null rather than an empty map, and toRow turns that into a
        // dropped event.
        if (fields == null) {
            return null;
        }
        for (int i = 0; i < fields.size(); i++) {
            RequestSchema.SchemaField field = fields.get(i);
            String result = null;
            if (field == null) {
                return null;
            }
            if (field.isEnabled()) {
                try {
                    // getString throws for a missing key, which leaves result null; values that
                    // are not strings come back in string form.
                    result = data.getString(field.getName());
                } catch (Exception e) { }
                switch (field.getType().getId()) {
                    case 1: // string
                        if (field.isRequired() && TextUtils.isEmpty(result)) {
                            PluginLog.log("DataSinker", "FieldMust Error: schemaName = " + schemaName + ";fieldName = " + field.getName() + "current value = " + result + "  invalid");
                            throw new Exception("Field  + " + field.getName() + " invalid");
                        }
                        break;
                    case 2: // integer
                        // Here required integers and longs are first checked for empty, so a
                        // missing required value throws before any parse.
                        if (field.isRequired() && TextUtils.isEmpty(result)) {
                            PluginLog.log("DataSinker", "FieldMust Error: schemaName = " + schemaName + ";fieldName = " + field.getName() + "current value = " + result + "  invalid");
                            throw new Exception("Field  + " + field.getName() + " invalid");
                        }
                        // A missing optional number stays null instead of becoming "0", because
                        // the parse is skipped.
                        if (result != null) {
                            try {
                                Integer.parseInt(result);
                            } catch (Exception e) {
                                if (field.isRequired()) {
                                    PluginLog.log("DataSinker", "FiledMust Error: schemaName = " + schemaName + ";fieldName = " + field.getName() + "current value =  " + result + " invalid, not integer");
                                    throw new Exception("Field  + " + field.getName() + " invalid");
                                }
                                // optional values that are not numbers are stored as "0"
                                result = "0";
                            }
                        }
                        break;
                    case 3: // long
                        if (field.isRequired() && TextUtils.isEmpty(result)) {
                            PluginLog.log("DataSinker", "FieldMust Error: schemaName = " + schemaName + ";fieldName = " + field.getName() + "current value = " + result + "  invalid");
                            throw new Exception("Field  + " + field.getName() + " invalid");
                        }
                        // As with integers, only a present optional value that fails to parse
                        // becomes "0"; for example, "12ms" gives "0".
                        if (result != null) {
                            try {
                                Long.parseLong(result);
                            } catch (Exception e) {
                                if (field.isRequired()) {
                                    PluginLog.log("DataSinker", "FiledMust Error: schemaName = " + schemaName + ";filedName = " + field.getName() + "current value =  " + result + " invalid, not long");
                                    throw new Exception("Filed  + " + field.getName() + " invalid");
                                }
                                result = "0";
                            }
                        }
                        break;
                    case 0:
                    case 4:
                    default:
                        break;
                }
            } else {
                result = "";
            }
            collected.put(field.getName(), new DataField(result));
        }
        return collected;
    }

    static {
        // Runs before any of the class's static methods, native ones included.
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", PayloadBuilder.class);
    }

}
