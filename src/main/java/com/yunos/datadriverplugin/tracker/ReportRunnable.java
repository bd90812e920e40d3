/*
 * A Runnable whose native run gets the DefaultTracker passed at construction through owner.
 */
package com.yunos.datadriverplugin.tracker;

import com.j2c.enhance.SoLoad699683355;

class ReportRunnable implements Runnable {
    final DefaultTracker owner;

    ReportRunnable(DefaultTracker tracker) {
        this.owner = tracker;
    }

    @Override
    public native void run();

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", ReportRunnable.class);
    }
}
