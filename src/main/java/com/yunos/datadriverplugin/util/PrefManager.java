package com.yunos.datadriverplugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.j2c.enhance.SoLoad699683355;

public class PrefManager {
	private static PrefManager instance;
    private String prefName = "datadriverplugin_pref";  
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;
    private Context context = null;

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", PrefManager.class);
        // Runs after the library load, so one instance exists per class loader before
        // getInstance() can be called.
        instance = new PrefManager();
    }
    
    public static PrefManager getInstance() {
        return instance;
    }
	
	private native void c() ;

	public void putLong(String key, long value) {
		editor.putLong(key, value).apply();
	}

	/** The long stored under key by putLong; defaultValue when none is. */
	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}
    
    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
	

    public native boolean a();
}
