package com.yunos.datadriverplugin.uploader;

import com.j2c.enhance.SoLoad699683355;
import com.yunos.datadriverplugin.datasinker.DSConstants;

public class UploadState {
    native public boolean c();

    native public boolean d();

    /**
     * Counters start at 0, both flags at false, and the state at kNoupload.
     */
    public UploadState() {
    	retryCount = 0;
    	locked = false;
    	pending = false;
    	errorCount = 0;
    	atomicState = DSConstants.AtomicEnum.kNoupload;
    }

    native public int b();

    native public DSConstants.AtomicEnum a();

    native public void a(boolean paramBoolean);

    native public void a(DSConstants.AtomicEnum paramAtomicEnum);

    native public void b(boolean paramBoolean);

    native public void a(int paramInt);
    
    private int retryCount;
	private boolean locked;
	private boolean pending;
	private int errorCount;
	private DSConstants.AtomicEnum atomicState;
    
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
        		UploadState.class);
    }
    /**
     * equals and hashCode are both native. Equal objects must give equal hash codes, so change the
     * two together.
     */
    @Override
    native public boolean equals(Object paramOject);

    @Override
    native public int hashCode();
}
