/*
 * Only public fields: a code, a count, success and retry flags, and a JSON payload.
 */
package com.yunos.datadriverplugin.datasinker.model;

import org.json.JSONObject;

public class SinkResult {
    public int code;
    public boolean success;
    public JSONObject payload;
    public int count;
    public boolean retryable;
}
