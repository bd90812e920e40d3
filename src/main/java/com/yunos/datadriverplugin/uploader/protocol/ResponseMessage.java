/*
 * Holds an upload's outcome as a ResponseCode plus free text; toString joins the code's name, a
 * colon and the text, so callers can test how the string starts, as in "NO_ERROR: ...".
 */
package com.yunos.datadriverplugin.uploader.protocol;

/**
 * The collector's answer to an upload: a code and a text.
 */
public class ResponseMessage {
    public enum ResponseCode {
        NO_ERROR(0), BAD_FORMAT(1), BAD_KEY(2), SERVER_ERROR(3), NO_RESPONSE(-1);

        private final int code;

        ResponseCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Finds the code by linear search; any number not listed, such as 7, falls back to
         * SERVER_ERROR rather than null, so NO_RESPONSE comes back only for -1.
         */
        public static ResponseCode codeValueOf(int code) {
            for (ResponseCode item : values()) {
                if (item.code == code) {
                    return item;
                }
            }
            return SERVER_ERROR;
        }
    }

    private final ResponseCode code;
    private final String message;

    public ResponseMessage(ResponseCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ResponseCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
