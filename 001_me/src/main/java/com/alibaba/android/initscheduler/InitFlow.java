/*
 * Runs a set of init jobs in ascending level order, once per action type. addInitJob wraps each
 * job in a WrappedInitJob and appends it to the JobList for its level. execute checks the status
 * recorded for the action, and executeFlow hands one task to the shared thread pool that calls
 * startWork on each JobList in turn, waiting at most timeout ms for it. The maps, process name and
 * logger are created in init, which both constructors call.
 */
package com.alibaba.android.initscheduler;

import android.text.TextUtils;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.IThreadPool;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.common.util.Util;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * InitFlow controls tigger timing of a set of jobs, each job could defined in different module,
 * as long as implements IInitJob interface.
 */

public class InitFlow implements IInitJob{
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method forwards
     * its arguments to ipc$dispatch and skips its own body; each method below starts this way.
     */
    private static transient IpChange $ipChange;
    // flow name, used to show in log/monitor
    protected String name = "Main Flow";

    // Map: mapping from action type to init status
    protected Map<String, InitStatus> statusMap;

    // job lists ordered by level, lower level runs first
    protected Map<Integer, JobList> jobListMap;

    // init job could be specificed in main process or other child process
    protected String processName;

    /**
     * Upper bound on how long executeFlow waits for all levels together, while each JobList waits
     * up to its own timeout (1000 ms by default) for its key jobs; with three levels whose key
     * jobs all run to that limit, the flow stops waiting at 2000 ms while the third level is still
     * running.
     */
    protected int timeout = 2000; // default timeout: 2000ms

    protected ILogger logger;

    static {
        ReportUtil.addClassCallTime(795563875);
        ReportUtil.addClassCallTime(-1842976535);
    }

    public InitFlow() {
        init();
    }

    public InitFlow(String name) {
        this.name = name;
        init();
    }

    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148281")) {
            ipChange.ipc$dispatch("148281", new Object[]{this});
            return;
        }
        statusMap = new HashMap<>();
        jobListMap = new TreeMap<>();
        // Both values come from the service proxy registered as "proxy_init_scheduler", so it has
        // to be set up before any flow is constructed.
        processName = Util.getProcessName(ServiceProxyFactory.getProxy("proxy_init_scheduler").getApplicationContext());
        logger = (ILogger) ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_logger");
    }

    public void setName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148285")) {
            ipChange.ipc$dispatch("148285", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setTimeout(int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148288")) {
            ipChange.ipc$dispatch("148288", new Object[]{this, Integer.valueOf(timeout)});
        } else {
            this.timeout = timeout;
        }
    }

    public void setProcessName(String processName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148287")) {
            ipChange.ipc$dispatch("148287", new Object[]{this, processName});
            return;
        }
        // Only JobLists created after this call see the new name, since addInitJob passes the
        // current value into each new JobList.
        this.processName = processName;
    }

    public InitStatus getStatus(String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148275")) {
            return (InitStatus) ipChange.ipc$dispatch("148275", new Object[]{this, actionType});
        }
        // An empty action type or one never executed reads as UNSTART, which is the only status
        // that lets execute start it.
        if (TextUtils.isEmpty(actionType) || statusMap.get(actionType) == null) {
            return InitStatus.UNSTART;
        }
        return statusMap.get(actionType);
    }

    /**
     * @param level      lower level job executes earlier
     * @param jobName    the job name which will be used in log for debug
     * @param job        the init job implemented by other module
     * @param selector   work on which process ?
     * @param isKeyJob   if this is a key job which infettes first screen time,
     *                 flow manager should wait it finished before flow completed
     */
    public void addInitJob(int level, String jobName, IInitJob job, IProcessSelector selector, boolean isKeyJob, long delay) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "148245")) {
            if (job != null) {
                String name = jobName;
                // A null job is dropped silently; an empty name falls back to one built from the
                // job's toString for the log.
                if (TextUtils.isEmpty(jobName)) {
                    name = "Job" + job.toString();
                }
                // Jobs on the same level share one JobList and keep the order they were added in.
                JobList jobList = this.jobListMap.get(Integer.valueOf(level));
                if (jobList == null) {
                    jobList = new JobList(level, processName);
                    this.jobListMap.put(Integer.valueOf(level), jobList);
                }
                jobList.addInitJob(new WrappedInitJob(name, job, selector, isKeyJob, delay));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("148245", new Object[]{this, Integer.valueOf(level), jobName, job, selector, Boolean.valueOf(isKeyJob), Long.valueOf(delay)});
    }

    // set timeout(ms) for key jobs on this level
    public void setJobListTimeout(int level, int timeout2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148283")) {
            ipChange.ipc$dispatch("148283", new Object[]{this, Integer.valueOf(level), Integer.valueOf(timeout2)});
            return;
        }
        // A level with no job yet has no JobList, so the timeout is dropped; call this after
        // adding a job at that level.
        JobList jobList = this.jobListMap.get(Integer.valueOf(level));
        if (jobList != null) {
            jobList.setTimeout(timeout2);
        }
    }

    /**
     * Synchronized, so a second call for the same action waits for the first to return, then finds
     * INITED and only logs.
     */
    public synchronized void execute(final String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148267")) {
            ipChange.ipc$dispatch("148267", new Object[]{this, actionType});
            return;
        }
        InitStatus status = getStatus(actionType);
        if (status != InitStatus.UNSTART) {
            this.logger.logd("INIT_SCHEDULER", "Cannot execute init process for action: " + actionType + ", current status: " + status.toString());
        } else if (canHandleAction(actionType)) {
            this.statusMap.put(actionType, InitStatus.INITING);
            executeFlow(actionType);
            // Set as soon as executeFlow returns, which after a timeout can happen while later
            // levels are still running.
            this.statusMap.put(actionType, InitStatus.INITED);
        } else {
            // NONE also blocks later executions of this action, because only UNSTART is accepted.
            this.statusMap.put(actionType, InitStatus.NONE);
        }
    }

    protected void executeFlow(final String actionType) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "148272")) {
            this.logger.logd("INIT_SCHEDULER", this.processName + "---Start init flow: " + this.name);
            long startTime = System.currentTimeMillis();
            Callable<Boolean> run = new Callable<Boolean>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(32706352);
                    ReportUtil.addClassCallTime(-119797776);
                }

                @Override // java.util.concurrent.Callable
                public Boolean call() throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "148296")) {
                        return (Boolean) ipChange.ipc$dispatch("148296", new Object[]{this});
                    }
                    // The TreeMap yields levels in ascending order, and startWork returns only
                    // after its key jobs finish or time out, so each level's key jobs are done or
                    // timed out before the next level starts; its non-key jobs may still be
                    // running.
                    for (Integer num : InitFlow.this.jobListMap.keySet()) {
                        JobList jobList = InitFlow.this.jobListMap.get(num);
                        if (jobList != null) {
                            jobList.startWork(actionType);
                        }
                    }
                    return true;
                }
            };
            Future future = ((IThreadPool) ServiceProxyFactory.getProxy("proxy_init_scheduler").getService("common_thread_pool")).submit(run, 0);
            try {
                // Any failure of the wait, including a timeout, an interruption or an exception
                // thrown from a JobList, is logged as a timeout; the task is not cancelled and
                // keeps running the remaining levels.
                future.get((long) this.timeout, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                ILogger iLogger = this.logger;
                iLogger.logd("INIT_SCHEDULER", "Warning: Timeout when executing flow: " + this.name + "!!!!!");
            }
            // The cost logged is the time spent waiting here, not the time the levels took.
            this.logger.logd("INIT_SCHEDULER", this.processName + "---Finish init flow: " + this.name + ", time cost(ms): " + (System.currentTimeMillis() - startTime));
        } else {
            ipChange.ipc$dispatch("148272", new Object[]{this, actionType});
        }
    }

    protected boolean canHandleAction(String actionType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148259")) {
            return ((Boolean) ipChange.ipc$dispatch("148259", new Object[]{this, actionType})).booleanValue();
        }
        // Accepts every action; a subclass that returns false makes execute record NONE without
        // running any job.
        return true;
    }
}
