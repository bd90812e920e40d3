/*
 * Converts among JSON strings, JSONObject and Map<String, String> through static native overloads
 * that differ only in their parameter types.
 */
package com.yunos.datadriverplugin.util;

import com.j2c.enhance.SoLoad699683355;

import java.util.Map;

import org.json.JSONObject;

public class MapJsonConverter {
	static {
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", MapJsonConverter.class);
	}
	
	/**
	 * The first two overloads differ only in their first parameter type, so a call with a literal
	 * null first argument does not compile as ambiguous; cast it to pick one.
	 */
	public static native String a(String jsonString, String key,
			String defaultValue);
	
	public static native String a(JSONObject json, String key,
			String defaultValue);

	public static native Map<String, String> a(String jsonString);

	public static native Map<String, String> a(JSONObject jsonData);

	public static native Map<String, String> a(JSONObject obj,
			String jsonKey);

	public static native JSONObject a(Map<String, String> mapData);

	public static native JSONObject a(JSONObject json, String key,
			JSONObject value);

}
