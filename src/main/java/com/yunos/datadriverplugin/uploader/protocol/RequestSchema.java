package com.yunos.datadriverplugin.uploader.protocol;

import com.yunos.datadriverplugin.util.TimeUtils;

/**
 * One row of tbl_schemainfo: an event's schema, named by appKey, eventName and trackVersion, with
 * its upload settings and its items ([[id,"name*","type"]]).
 */
public class RequestSchema {
    private int eventId;
    private String trackVersion;
    private String eventVersion;
    private String isRealTime;
    private String isCollect;
    private String realExpire;
    private String realToNormal;
    private String trigger;
    private String priority;
    private String eventName;
    private String appKey;
    private int trackVersionInt;
    private String normalUploadType;
    private int eventVersionInt;
    private String frequency;
    private String whitePackages;
    private String items;

    public int getEventId() { return eventId; }
    public void setEventId(int eventId) { this.eventId = eventId; }
    public String getTrackVersion() { return trackVersion; }
    public void setTrackVersion(String trackVersion) { this.trackVersion = trackVersion; }
    public String getEventVersion() { return eventVersion; }
    public void setEventVersion(String eventVersion) { this.eventVersion = eventVersion; }
    public String getIsRealTime() { return isRealTime; }
    public void setIsRealTime(String isRealTime) { this.isRealTime = isRealTime; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
    public String getRealExpire() { return realExpire; }
    public void setRealExpire(String realExpire) { this.realExpire = realExpire; }
    public String getRealToNormal() { return realToNormal; }
    public void setRealToNormal(String realToNormal) { this.realToNormal = realToNormal; }
    public String getTrigger() { return trigger; }
    public void setTrigger(String trigger) { this.trigger = trigger; }
    public String getPriority() { return priority; }
    public void setPriority(String priority) { this.priority = priority; }
    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public int getTrackVersionInt() { return trackVersionInt; }
    public void setTrackVersionInt(int trackVersionInt) { this.trackVersionInt = trackVersionInt; }
    public String getNormalUploadType() { return normalUploadType; }
    public void setNormalUploadType(String normalUploadType) { this.normalUploadType = normalUploadType; }
    public int getEventVersionInt() { return eventVersionInt; }
    public void setEventVersionInt(int eventVersionInt) { this.eventVersionInt = eventVersionInt; }
    public String getFrequency() { return frequency; }
    public void setFrequency(String frequency) { this.frequency = frequency; }
    public String getWhitePackages() { return whitePackages; }
    public void setWhitePackages(String whitePackages) { this.whitePackages = whitePackages; }
    public String getItems() { return items; }
    public void setItems(String items) { this.items = items; }

    /** Names an event's schema: appKey, eventName and trackVersion. */
    public static class EventIdentity {
        private final String appKey;
        private final String eventName;
        private final String trackVersion;

        public EventIdentity(String appKey, String eventName, String trackVersion) {
            this.appKey = appKey;
            this.eventName = eventName;
            this.trackVersion = trackVersion;
        }

        public String getAppKey() { return appKey; }
        public String getEventName() { return eventName; }
        public String getTrackVersion() { return trackVersion; }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof EventIdentity)) {
                return false;
            }
            EventIdentity other = (EventIdentity) obj;
            return String.valueOf(appKey).equals(String.valueOf(other.appKey))
                    && String.valueOf(eventName).equals(String.valueOf(other.eventName))
                    && String.valueOf(trackVersion).equals(String.valueOf(other.trackVersion));
        }

        @Override
        public int hashCode() {
            return (appKey + "/" + eventName + "/" + trackVersion).hashCode();
        }
    }

    /** Names one version of a schema: eventId and eventVersionInt. */
    public static class SchemaKey {
        private final int eventId;
        private final int eventVersionInt;

        public SchemaKey(int eventId, int eventVersionInt) {
            this.eventId = eventId;
            this.eventVersionInt = eventVersionInt;
        }

        public int getEventId() { return eventId; }
        public int getEventVersionInt() { return eventVersionInt; }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof SchemaKey && ((SchemaKey) obj).eventId == eventId
                    && ((SchemaKey) obj).eventVersionInt == eventVersionInt;
        }

        @Override
        public int hashCode() {
            return eventId * 31 + eventVersionInt;
        }
    }

    public enum FieldCollectType { MUST, NOMAL, NON_COLLECT }

    public enum FieldDataType {
        UNKNOWN(0, ""), STRING(1, "string"), INTEGER(2, "int"), LONG(3, "long"), DOUBLE(4, "double");

        private final int id;
        private final String name;

        FieldDataType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() { return id; }

        /** Unknown type names give UNKNOWN, whose values are kept unchecked. */
        public static FieldDataType filedValueOf(String value) {
            for (FieldDataType item : values()) {
                if (item.name.equalsIgnoreCase(value)) {
                    return item;
                }
            }
            return UNKNOWN;
        }
    }

    /** One item of a schema. A NON_COLLECT field is disabled; a MUST field is required. */
    public static class SchemaField {
        private int id;
        private String name;
        private FieldCollectType collectType = FieldCollectType.NOMAL;
        private FieldDataType dataType = FieldDataType.UNKNOWN;

        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public void setCollectType(FieldCollectType collectType) { this.collectType = collectType; }
        public FieldDataType getType() { return dataType; }
        public void setDataType(FieldDataType dataType) { this.dataType = dataType; }
        public boolean isEnabled() { return collectType != FieldCollectType.NON_COLLECT; }
        public boolean isRequired() { return collectType == FieldCollectType.MUST; }
    }

    /** A schema's upload settings, read by DataSinkerDb.querySchemaExtra. */
    public static class SchemaExtra {
        public enum UploadLevelType {
            REALTIME("realtime"), BATCH("batch"), DAILY("daily");

            private final String name;

            UploadLevelType(String name) {
                this.name = name;
            }

            /** Unknown text gives BATCH. */
            public static UploadLevelType levelValueOf(String value) {
                for (UploadLevelType item : values()) {
                    if (item.name.equalsIgnoreCase(value)) {
                        return item;
                    }
                }
                return BATCH;
            }
        }

        private boolean realTime;
        private boolean collect;
        private int realExpire;
        private boolean realToNormal;
        private String trigger;
        private UploadLevelType frequency = UploadLevelType.BATCH;
        private TimeUtils.TimeEnum priority = TimeUtils.TimeEnum.NORMAL;
        private boolean whitePackages;

        public boolean isRealTime() { return realTime; }
        public void setRealTime(boolean realTime) { this.realTime = realTime; }
        public void setCollect(boolean collect) { this.collect = collect; }
        public void setRealExpire(int realExpire) { this.realExpire = realExpire; }
        public void setRealToNormal(boolean realToNormal) { this.realToNormal = realToNormal; }
        public void setTrigger(String trigger) { this.trigger = trigger; }
        public void setFrequency(UploadLevelType frequency) { this.frequency = frequency; }
        public TimeUtils.TimeEnum getPriority() { return priority; }
        public void setPriority(TimeUtils.TimeEnum priority) { this.priority = priority; }
        public void setWhitePackages(boolean whitePackages) { this.whitePackages = whitePackages; }
    }
}
