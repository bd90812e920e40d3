/*
 * Holds a name, a value, start and end times and a finished flag, written and read through plain
 * Java setters and getters.
 */
package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;

/**
 * Times start at zero and finished starts false. This model has no toString override.
 */
public class TimeRecord {
    private String name = "";
    private String value = "";
    /**
     * The two times are set independently; neither setter checks the other or changes finished.
     */
    private long startTime = 0;
    private long endTime = 0;
    private boolean finished = false;

    // Loads the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TimeRecord.class);
    }

    public String getName() {
        return name;
    }
    public void setStartTime(long time) {
        startTime = time;
    }
    public void setName(String value) {
        name = value;
    }
    /**
     * finished is stored as given and is not derived from endTime.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
    public long getStartTime() {
        return startTime;
    }
    public void setEndTime(long time) {
        endTime = time;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public long getEndTime() {
        return endTime;
    }
    public boolean isFinished() {
        return finished;
    }
}
