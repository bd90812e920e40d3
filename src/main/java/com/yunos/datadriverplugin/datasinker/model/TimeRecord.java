package com.yunos.datadriverplugin.datasinker.model;

import com.j2c.enhance.SoLoad699683355;

/**
 * Times start at zero and finished starts false. This model has no toString override.
 */
public class TimeRecord {
    private String name = "";
    private String value = "";
    private long startTime = 0;
    private long endTime = 0;
    private boolean finished = false;

    // Loads the native library.
    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus", TimeRecord.class);
    }

    public String a() {
        return name;
    }
    public void a(long time) {
        startTime = time;
    }
    public void a(String value) {
        name = value;
    }
    public void a(boolean finished) {
        this.finished = finished;
    }
    public long b() {
        return startTime;
    }
    public void b(long time) {
        endTime = time;
    }
    public void b(String value) {
        this.value = value;
    }
    public long c() {
        return endTime;
    }
    public boolean d() {
        return finished;
    }
}
