package com.yunos.datadriverplugin.uploader;

import com.j2c.enhance.SoLoad699683355;

/**
 * run() uploads now and posts the next run. The task keeps the scheduler it was built with so the run can use it.
 */
class SchedulerTask implements Runnable {
    @Override
    public void run() {
        scheduler.upload();
        scheduler.start();
    }

    final UploadScheduler scheduler;

    SchedulerTask(UploadScheduler paramUploadScheduler) {
        this.scheduler = paramUploadScheduler;
    }

    static {
        SoLoad699683355.loadJ2CSo("com.yunos.plugins.datadriver_alijtca_plus",
                SchedulerTask.class);
    }
}
