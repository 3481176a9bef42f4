/*
 * Base for a setup stage that drives one UCSubSetupTask with a SetupConfig. start() records a
 * startup stat, initialises SetupEnvironment and then calls execute() only when canRun() returns
 * false; subclasses override these two hooks. submit() hands work to the SetupState singleton and
 * remembers the handle, so cancelPending() can later cancel every remembered task at once.
 */
package com.uc.webview.export.internal.setup;

import android.webkit.ValueCallback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.internal.uc.startup.StartupStat;
import com.uc.webview.export.internal.utility.SetupEnvironment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;

public abstract class SetupStageBase {
    private static transient IpChange $ipChange;
    /**
     * Static, so all stages serialize access to their pending sets on one monitor.
     */
    static final Object lock = new Object();
    protected SetupConfig config;
    /**
     * Handles of tasks scheduled with a non-default status; guarded by lock.
     */
    HashSet<SetupState.TaskHandle> pendingTasks = new HashSet<>();
    protected UCSubSetupTask subTask;

    protected boolean canRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158671")) {
            return (Boolean) change.ipc$dispatch("158671", new Object[]{this});
        }
        // With this base value, start() goes on to execute().
        return false;
    }

    protected void execute() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158685")) {
            change.ipc$dispatch("158685", new Object[]{this});
        }
    }

    protected static int getDefaultFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158698")) {
            return (Integer) change.ipc$dispatch("158698", new Object[0]);
        }
        return SetupState.StatusCodes.DEFAULT;
    }

    public SetupStageBase(UCSubSetupTask uCSubSetupTask, SetupConfig setupConfig) {
        this.config = setupConfig;
        this.subTask = uCSubSetupTask;
    }

    public final void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158692")) {
            change.ipc$dispatch("158692", new Object[]{this});
            return;
        }
        StartupStat.record(298);
        SetupEnvironment.init();
        if (!canRun()) {
            execute();
        }
    }

    public final void submit(int i, SetupState.TaskHandle task, Callable<?> callable, ValueCallback<Object> valueCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158677")) {
            change.ipc$dispatch("158677", new Object[]{this, i, task, callable, valueCallback});
            return;
        }
        // A handle is kept only if SetupState returned a non-null schedule result and the code is
        // not DEFAULT; DEFAULT submissions are never tracked and so never cancelled by
        // cancelPending().
        if (SetupState.getInstance().schedule(i, task, callable, valueCallback) != null && i != SetupState.StatusCodes.DEFAULT) {
            synchronized (lock) {
                this.pendingTasks.add(task);
            }
        }
    }

    public final void cancelPending() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158706")) {
            change.ipc$dispatch("158706", new Object[]{this});
            return;
        }
        // Cancels each remembered handle through SetupState, then empties the set, so a second
        // call does nothing; an empty set skips the loop.
        synchronized (lock) {
            if (!this.pendingTasks.isEmpty()) {
                Iterator<SetupState.TaskHandle> it = this.pendingTasks.iterator();
                while (it.hasNext()) {
                    SetupState.getInstance().cancel(it.next());
                }
                this.pendingTasks.clear();
            }
        }
    }
}
