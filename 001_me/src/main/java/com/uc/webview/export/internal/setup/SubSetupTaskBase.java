/*
 * Base for sub-setup steps that share a SetupParams and an owning UCSubSetupTask. start records a
 * trace event and a timing mark, then calls load unless isLoaded reports the work done; subclasses
 * override these two hooks. Work goes to the SetupResults singleton through submitTask, which also
 * records non-default-priority steps so that executePending can later run them together. Each
 * method first defers to the runtime patch object when it supports that method id.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.internal.uc.startup.StartupTrace;
import com.uc.webview.export.internal.utility.SetupTiming;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;

public abstract class SubSetupTaskBase {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(394106309);
    }

    protected SetupParams config;
    protected UCSubSetupTask task;
    /**
     * Static, so one monitor guards the pending sets of every instance, not just this one.
     */
    static final Object lock = new Object();
    /**
     * A HashSet, so a step submitted twice before executePending is stored and executed only once.
     */
    HashSet<SetupResults.Step> pendingTasks = new HashSet<>();

    protected boolean isLoaded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153041")) {
            return (Boolean) change.ipc$dispatch("153041", new Object[]{this});
        }
        // Returning false by default makes start call load on every invocation unless a subclass
        // overrides this.
        return false;
    }

    protected void load() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153062")) {
            change.ipc$dispatch("153062", new Object[]{this});
        }
    }

    protected static int getDefaultPriority() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153087")) {
            return (Integer) change.ipc$dispatch("153087", new Object[0]);
        }
        return SetupResults.Stage2.DEFAULT_PRIORITY;
    }

    public SubSetupTaskBase(UCSubSetupTask ucSubSetupTask, SetupParams setupParams) {
        this.config = setupParams;
        this.task = ucSubSetupTask;
    }

    public final void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153066")) {
            change.ipc$dispatch("153066", new Object[]{this});
            return;
        }
        StartupTrace.traceEvent(298);
        SetupTiming.mark();
        if (!isLoaded()) {
            load();
        }
    }

    public final void submitTask(int i, SetupResults.Step step, Callable<?> callable, ValueCallback<Object> valueCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153049")) {
            change.ipc$dispatch("153049", new Object[]{this, i, step, callable, valueCallback});
            return;
        }
        // Only steps scheduled away from the default priority are remembered for later.
        if (SetupResults.getInstance().schedule(i, step, callable, valueCallback) != null && i != SetupResults.Stage2.DEFAULT_PRIORITY) {
            synchronized (lock) {
                this.pendingTasks.add(step);
            }
        }
    }

    public final void executePending() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153114")) {
            change.ipc$dispatch("153114", new Object[]{this});
            return;
        }
        synchronized (lock) {
            if (!this.pendingTasks.isEmpty()) {
                Iterator<SetupResults.Step> it = this.pendingTasks.iterator();
                while (it.hasNext()) {
                    SetupResults.getInstance().execute(it.next());
                }
                // Cleared after the loop under the same lock, so each recorded step runs once per
                // batch and a later submitTask starts a fresh set.
                this.pendingTasks.clear();
            }
        }
    }
}
