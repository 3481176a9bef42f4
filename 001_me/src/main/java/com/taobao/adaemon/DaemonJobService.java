/*
 * Job scheduler entry point: when a scheduled job starts, a single task on the pool reads the
 * "triggerType" extra and passes it to the DaemonWorker singleton's doRestart.
 */
package com.taobao.adaemon;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * 定时方案
 */
public class DaemonJobService extends JobService {

    private static final String TAG = "DaemonJob";

    /**
     * job定时器触发时，会触发onStartJob生命周期
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        AThreadPool.submitSingleTask(new Runnable() {
            @Override
            public void run() {
                DLog.e(TAG, "onStartJob");
                // Yields 0 when the job's extras hold no such key.
                int triggerType = params.getExtras().getInt("triggerType");
                DaemonWorker.getInstance().doRestart(triggerType);

            }
        });
        // Returning false tells the system the job has no ongoing work, so the job counts as
        // finished even while the submitted task may still be running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        DLog.d(TAG, "onStopJob");
        return false;
    }
}
