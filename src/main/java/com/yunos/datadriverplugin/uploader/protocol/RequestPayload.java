package com.yunos.datadriverplugin.uploader.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one upload.
 */
public class RequestPayload {
    private final List<Event> events = new ArrayList<>();

    public List<Event> getEvents() {
        return events;
    }

    /** One stored row: its table's kind, schema name and version, and its content. */
    public static class Event {
        public enum AppType {
            CONTAINER(0), DEVICE(1), SESSION(2);

            private final int code;

            AppType(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }

        private final int appType;
        private final String name;
        private final int version;
        private final String content;

        public Event(int appType, String name, int version, String content) {
            this.appType = appType;
            this.name = name;
            this.version = version;
            this.content = content;
        }

        public int getAppType() {
            return appType;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }
    }
}
