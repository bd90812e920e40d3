package com.yunos.datadriverplugin.tracelesslogger;

/**
 * A periodic job that the plug-in starts with start().
 */
public interface Tracker {
    void start();
}
