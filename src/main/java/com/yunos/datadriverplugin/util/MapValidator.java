package com.yunos.datadriverplugin.util;

import com.j2c.enhance.SoLoad699683355;

import java.util.Map;

/** 
 * 数据校验。
 *</p>
 */
public class MapValidator {
	static {
		// Loads the native code for a(); if the load fails, class initialization fails and a()
		// cannot run.
		SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", MapValidator.class);
	}
	
	/**
	 * Checks the value with key of the specified event attributes is equals with the specified value.
	 *  
	 * @param data The event attributes in map.
	 * 
	 * @param key Attributes key.
	 * @param value Attributes value to match.
	 * 
	 *  @return true including the specified value, otherwise false. 
	 */
	public static native  boolean a(Map<String, String> data, String key, String value);

}
