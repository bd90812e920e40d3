package com.yunos.datadriverplugin.datasinker;

/**
 * Constants shared by the sinker, its database and the uploader.
 */
public class DSConstants {
    /** The type an event carries: page enter and leave, custom event, click. */
    public static final int kTypeEnterPage = 1;
    public static final int kTypeLeavePage = 2;
    public static final int kTypeCustom = 3;
    public static final int kTypeClick = 4;

    public enum AtomicEnum {
        kNoupload(0), kAtomic(1);

        private final int state;

        AtomicEnum(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /** Priorities index EventDatabase.tableNames: low, normal, high. */
    public enum PriorityEnum {
        kPriorityLow(0), kPriorityNormal(1), kPriorityHigh(2);

        private final int state;

        PriorityEnum(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    public enum EventStatusEnum {
        kEventStatusLocal(0), kEventStatusUploading(1), kEventStatusNoResponse(2), kEventStatusTimeout(3);

        private final int state;

        EventStatusEnum(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    public enum StatusType {
        kUploadSuccess, kUploadFailed, kDataExpired, kAtLeastUploadOnce
    }
}
