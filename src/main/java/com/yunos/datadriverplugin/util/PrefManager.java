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
        // Runs after the library load, so one instance exists per class loader before b() can be
        // called.
        instance = new PrefManager();
    }
    
    public static native PrefManager b();
	
	private native void c() ;

	public native void a(String key, long value) ;
    
    public native void a(Context context) ;
	

    public native boolean a();
}
