package com.yunos.datadriverplugin.util;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Day bounds in local time, and the upload-time classes a schema names.
 */
public class TimeUtils {
    /** Midnight at the start of today. */
    public static Date getDayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Midnight at the end of today, which is the start of tomorrow. */
    public static Date getDayEnd() {
        return new Date(getDayStart().getTime() + DateUtils.DAY_IN_MILLIS);
    }

    public enum TimeEnum {
        LOW("low"), NORMAL("normal"), HIGH("high");

        private final String name;

        TimeEnum(String name) {
            this.name = name;
        }

        /** Unknown text gives NORMAL. */
        public static TimeEnum timeValueOf(String value) {
            for (TimeEnum item : values()) {
                if (item.name.equalsIgnoreCase(value)) {
                    return item;
                }
            }
            return NORMAL;
        }
    }
}
