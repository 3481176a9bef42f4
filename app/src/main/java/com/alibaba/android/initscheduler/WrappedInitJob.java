/*
 * Pairs one IInitJob with the settings JobList uses to schedule it: a name for logs, a process
 * selector, a key-job flag and a delay in ms. All are set by the constructor and only read
 * afterwards; JobList calls isSelectedProcess, isKeyJob and getDelay to decide whether and how to
 * run it, then execute hands the action type to the wrapped job.
 */
package com.alibaba.android.initscheduler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * WrappedInitJob basic job info for a specified init job
 *
 * isKeyJob: specify whether it's need wait for completion or not
 * job: the wrapped init job
 * selector: indicate which process should run this job
 * delay: time(ms) to sleep before executing the job
 */

public class WrappedInitJob {
    private static transient IpChange $ipChange;
    /**
     * Sleep in ms before the job runs; ParallelTask sleeps only when it is above zero, so zero or
     * a negative value means no delay.
     */
    protected long delay;

    protected IInitJob job;
    protected boolean isKeyJob;
    protected String name;
    protected IProcessSelector selector;

    static {
        ReportUtil.addClassCallTime(-1187465843);
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148255")) {
            return (String) ipChange.ipc$dispatch("148255", new Object[]{this});
        }
        return this.name;
    }

    public boolean isKeyJob() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148256")) {
            return ((Boolean) ipChange.ipc$dispatch("148256", new Object[]{this})).booleanValue();
        }
        return this.isKeyJob;
    }

    public long getDelay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148250")) {
            return ((Long) ipChange.ipc$dispatch("148250", new Object[]{this})).longValue();
        }
        return this.delay;
    }

    /**
     * A null selector means the job runs in every process; otherwise the selector decides, given
     * the process name JobList got from InitFlow.
     */
    public boolean isSelectedProcess(String currentProcess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148260")) {
            return ((Boolean) ipChange.ipc$dispatch("148260", new Object[]{this, currentProcess})).booleanValue();
        }
        IProcessSelector iProcessSelector = this.selector;
        if (iProcessSelector != null) {
            return iProcessSelector.isSelectedProcess(currentProcess);
        }
        return true;
    }

    /**
     * InitFlow.addInitJob only builds one with a non-null job and a non-empty name.
     */
    public WrappedInitJob(String name2, IInitJob job2, IProcessSelector selector2, boolean isKeyJob2, long delay2) {
        this.name = name2;
        this.job = job2;
        this.selector = selector2;
        this.isKeyJob = isKeyJob2;
        this.delay = delay2;
    }

    public void execute(String actionType) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "148247")) {
            // Called from ParallelTask.run; anything the job throws propagates there.
            this.job.execute(actionType);
        } else {
            ipChange.ipc$dispatch("148247", new Object[]{this, actionType});
        }
    }
}
