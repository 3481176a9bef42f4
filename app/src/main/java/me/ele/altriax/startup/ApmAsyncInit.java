/*
 * Runs the APM start-up work once per process. It hands SendServiceInitializer to
 * AltriaXAsyncExecutors, then calls the three ApmDelegate steps in a fixed order on the calling
 * thread, each inside its own trace section. getInstance keeps one shared task built from the
 * first Application passed. The static started counter stops any later doRun from repeating the
 * work.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.AltriaXAsyncExecutors;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.init.tasks.SendServiceInitializer;
import me.ele.altriax.tasks.ApmDelegate;
import me.ele.base.launcher.task.LaunchRunnable;

/**
 * desc InitAPMAsyncTask
 */
public class ApmAsyncInit extends LaunchTask {
    private static transient IpChange $ipChange;
    /**
     * Static, so it is shared by every instance of the class. It moves from 0 to 1 on the first
     * doRun and never goes back, so the body below runs at most once.
     */
    private static final AtomicInteger started = new AtomicInteger(0);

    public static ApmAsyncInit getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime reports a replacement under this key, the call goes to
        // ipc$dispatch and the code below is skipped. Every method in these tasks opens with the
        // same check.
        if (AndroidInstantRuntime.support(change, "101120")) {
            return (ApmAsyncInit) change.ipc$dispatch("101120", new Object[]{application});
        }
        // Later calls return the cached task and ignore the Application they pass.
        if (instance == null) {
            instance = new ApmAsyncInit(application, "InitAPMAsyncV2");
        }
        return instance;
    }

    private static ApmAsyncInit instance;

    private ApmAsyncInit(@NonNull Application appl, @NonNull String name) {
        super(appl, name);
    }

    @Override
    public void doRun() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "101127")) {
            change.ipc$dispatch("101127", new Object[]{this});
            return;
        }
        if (started.compareAndSet(0, 1)) {
            // The code here does not wait for this runnable, so send-service setup has no fixed
            // order against the APM steps below.
            AltriaXAsyncExecutors.execute(new LaunchRunnable("initSendServiceAsync") {
                private static transient IpChange $ipChange;

                @Override
                public void execute() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "100985")) {
                        change.ipc$dispatch("100985", new Object[]{this});
                        return;
                    }
                    // The runnable reads the application field through the outer task, so it uses
                    // the same Application as the APM steps.
                    SendServiceInitializer.getInstance(ApmAsyncInit.this.application).execute();
                }
            });
            // initApm, initLaunchBizData and initSecondPart run in this order on the same thread.
            // Each step has its own trace section, so its cost shows separately.
            AltriaXTrace.beginSection("initAPM");
            ApmDelegate.getInstance(application).initApm();
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("initAPMLaunchBizData");
            ApmDelegate.getInstance(application).initLaunchBizData();
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("initAPMSecondPart");
            ApmDelegate.getInstance(application).initSecondPart();
            AltriaXTrace.endSection();
        }
    }
}
