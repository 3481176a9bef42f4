/*
 * Holds the jobs of one level and runs them on the shared thread pool when startWork is called.
 * Jobs are kept in the order added; startWork skips those whose selector rejects the process name
 * given at construction, submits non-key jobs without waiting, and blocks the calling thread until
 * every key job has counted down a shared latch or the timeout passes. ParallelTask is the
 * runnable for a single job, doing its delay, the job itself and the countdown.
 */
package com.alibaba.android.initscheduler;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.IThreadPool;
import com.alibaba.android.common.ServiceProxyFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * JobList class
 * 1, manages Jobs which has the same level
 * 2, schedule those jobs with common thread pool
 *
 * It maintains an Vector<WrappedInitJob> to append all jobs which has same level,
 * it depends on the caller of addInitJob to make sure all other key param are identical: {level, processName}
 *
 * When startWork be invoked, it will schedule all jobs which need run in current process.
 * Notice: If any key job exists, it will block itself until all key jobs completed or timeout happened.
 */

public class JobList {
    private static transient IpChange $ipChange;
    // default timeout for key jobs execute finished
    protected static final long DEFAULT_TIMEOUT = 1000;
    /**
     * Milliseconds startWork waits for this level's key jobs; 1000 unless
     * InitFlow.setJobListTimeout changes it.
     */
    protected long timeout = DEFAULT_TIMEOUT;
    protected Vector<WrappedInitJob> jobList;

    protected String processName;
    protected int level;

    protected ILogger logger;

    static {
        ReportUtil.addClassCallTime(2042552406);
    }

    public JobList(int level, String processName) {
        this.processName = processName;
        this.level = level;
        this.logger = (ILogger) ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_logger");
        this.jobList = new Vector<WrappedInitJob>();
    }

    public void setTimeout(int timeout2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148268")) {
            ipChange.ipc$dispatch("148268", new Object[]{this, Integer.valueOf(timeout2)});
            return;
        }
        this.timeout = (long) timeout2;
    }

    public void addInitJob(WrappedInitJob wrappedInitJob) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148265")) {
            ipChange.ipc$dispatch("148265", new Object[]{this, wrappedInitJob});
        } else {
            this.jobList.add(wrappedInitJob);
        }
    }

    public void startWork(String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148270")) {
            ipChange.ipc$dispatch("148270", new Object[]{this, actionType});
            return;
        }
        this.logger.logd("INIT_SCHEDULER", this.processName + "---Start job list: " + this.level);
        long startTime = System.currentTimeMillis();
        Vector<WrappedInitJob> keyJobs = new Vector<>();
        IThreadPool threadPool = (IThreadPool) ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_thread_pool");
        // Non-key jobs are submitted during this loop, so they are queued before any key job, and
        // startWork never waits for them.
        for (WrappedInitJob job : this.jobList) {
            if (job.isSelectedProcess(this.processName)) {
                if (job.isKeyJob()) {
                    keyJobs.add(job);
                } else {
                    threadPool.submit(new ParallelTask(job, actionType), 0);
                }
            }
        }
        // With no key jobs selected for this process, startWork returns right after submitting and
        // the next level starts at once.
        if (keyJobs.size() > 0) {
            // The latch count equals the number of key jobs, and each ParallelTask built with it
            // counts down once after its job returns; with 3 key jobs the wait ends when the third
            // one finishes.
            CountDownLatch keyJobsLatch = new CountDownLatch(keyJobs.size());
            Iterator<WrappedInitJob> it = keyJobs.iterator();
            while (it.hasNext()) {
                threadPool.submit(new ParallelTask(it.next(), keyJobsLatch, actionType), 0);
            }
            try {
                // await returns false when the timeout passes first; the remaining key jobs keep
                // running and startWork returns anyway.
                if (!keyJobsLatch.await(this.timeout, TimeUnit.MILLISECONDS)) {
                    this.logger.logd("INIT_SCHEDULER", "Warning: Timeout when executing job list: " + this.level + "!!!!!");
                }
            } catch (InterruptedException e) {
                ILogger iLogger = this.logger;
                iLogger.logd("INIT_SCHEDULER", "Warning: Timeout when executing job list: " + this.level + "!!!!!");
            }
        }
        this.logger.logd("INIT_SCHEDULER", this.processName + "---Finish job list: " + this.level + ", time cost(ms): " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Runs a single job; key jobs count down the latch when finished.
     */
    public class ParallelTask implements Runnable {
        private static transient IpChange $ipChange;
        private String actionType;
        private WrappedInitJob job;
        /**
         * Null for non-key jobs; run tests it both to count down and to label log lines
         * "blocking".
         */
        private CountDownLatch latch; // for key job

        static {
            ReportUtil.addClassCallTime(-440625702);
            ReportUtil.addClassCallTime(-1390502639);
        }

        public ParallelTask(WrappedInitJob job2, String actionType2) {
            this.job = job2;
            this.actionType = actionType2;
        }

        public ParallelTask(WrappedInitJob job2, CountDownLatch latch2, String actionType2) {
            this.job = job2;
            this.latch = latch2;
            this.actionType = actionType2;
        }

        @Override // java.lang.Runnable
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "148236")) {
                ipChange.ipc$dispatch("148236", new Object[]{this});
                return;
            }
            // The delay is spent inside run and counts against the level's timeout: a key job with
            // an 800 ms delay that runs for 300 ms ends at 1100 ms, past the default 1000 ms wait.
            if (this.job.getDelay() > 0) {
                JobList.this.logger.logd("INIT_SCHEDULER", JobList.this.processName + "---Job list " + JobList.this.level + ", job :" + this.job.getName() + " sleep " + this.job.getDelay() + "ms before executing.");
                try {
                    // An interrupt cuts the sleep short and the job still runs.
                    Thread.sleep(this.job.getDelay());
                } catch (InterruptedException e) {
                }
            }
            long singleStartTime = System.currentTimeMillis();
            ILogger iLogger = JobList.this.logger;
            iLogger.logd("INIT_SCHEDULER", JobList.this.processName + "---" + "Job list " + JobList.this.level + ", start " + (this.latch != null ? "blocking" : "") + " job :" + this.job.getName());
            this.job.execute(this.actionType);
            if (this.latch != null) {
                // countDown happens only when execute returns normally; if the job throws, the
                // latch stays one short and the wait ends only at the timeout.
                this.latch.countDown();
            }
            ILogger iLogger2 = JobList.this.logger;
            iLogger2.logd("INIT_SCHEDULER", JobList.this.processName + "---" + "Job list " + JobList.this.level + ", finish " + (this.latch == null ? "" : "blocking") + " job :" + this.job.getName() + ", time cost(ms): " + (System.currentTimeMillis() - singleStartTime));
        }
    }
}
