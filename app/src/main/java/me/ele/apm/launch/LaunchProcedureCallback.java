/*
 * Receives the APM launch procedure when it finishes and, if object logging is enabled, stores it
 * and reports its formatted form. One instance is created lazily through the nested holder class
 * on the first getInstance call. onFinish does no work on the calling thread: it hands a task to
 * TaskCoordinator, which checks ObjectLogger, saves the procedure and then reports the stored
 * Procedure.
 */
package me.ele.apm.launch;

import android.annotation.SuppressLint;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.procedure.IProcedure;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.log.ObjectLogger;
import me.ele.apm.format.ProcedureFormatter;
import me.ele.apm.model.Procedure;
import me.ele.base.task.TaskCoordinator;

public class LaunchProcedureCallback implements APMLauncher.OnProcedureCallback {
    private transient static IpChange $ipChange;

    /**
     * The holder is initialised by the JVM on first access, which creates the single instance
     * lazily and once, even with concurrent callers.
     */
    public static class ProcedureCallbackHolder {
        private static final LaunchProcedureCallback instance = new LaunchProcedureCallback();
    }

    public static LaunchProcedureCallback getInstance() {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "101238")) {
            return (LaunchProcedureCallback) localInstantChange.ipc$dispatch("101238", new Object[0]);
        }
        return ProcedureCallbackHolder.instance;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onFinish(final IProcedure procedure) {
        IpChange localInstantChange = $ipChange;
        if (AndroidInstantRuntime.support(localInstantChange, "101245")) {
            localInstantChange.ipc$dispatch("101245", new Object[]{this, procedure});
            return;
        }

        TaskCoordinator.execute(new Runnable() {
            private transient static IpChange $ipChange;

            @Override
            public void run() {
                IpChange localInstantChange = $ipChange;
                if (AndroidInstantRuntime.support(localInstantChange, "101216")) {
                    localInstantChange.ipc$dispatch("101216", new Object[]{this});
                    return;
                }

                // Any Throwable from saving or reporting is caught and logged with its message, so
                // a failure stays inside this task.
                if (ObjectLogger.isEnabled()) {
                    try {
                        Procedure.save(procedure);
                        // Reports the shared Procedure instance rather than the argument, so save
                        // has to run first.
                        ProcedureFormatter.report(Procedure.getInstance());
                    } catch (Throwable throwable) {
                        AltriaXLaunchTime.v("LaunchProcedureCallback error", throwable.getMessage());
                    }
                }
            }
        });
    }
}
