package com.yunos.datadriverplugin.tracelesslogger;

/**
 * A periodic job that the plug-in starts with b().
 */
public interface Tracker {
    void b();
}
