package com.yunos.plugins.datadriver;

/** 
 * 资源列表类。
 *</p>
 */
public final class R {
    /** App string information. */
    public static final class string {
    	/** App name. Debian's aapt keeps type id 1 for attr, so strings are type 2. */
        public static final int app_name = 0x7f020000;   
        
    }
}
