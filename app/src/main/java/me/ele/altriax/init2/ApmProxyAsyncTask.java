/*
 * Startup task under TaskNames.INIT_APM_PROXY_ASYNC that passes the application to
 * APMLauncher.initActivityManagerProxy. getInstance keeps one lazily created task, and doTask
 * makes that single call unless the dispatch field takes over.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.APMLauncher;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;

public class ApmProxyAsyncTask extends StartupTask {
    private static transient IpChange $ipChange;

    private static ApmProxyAsyncTask instance;
    public static ApmProxyAsyncTask getInstance(@NonNull Application application) {
        // A supported key returns the dispatched result, cast to ApmProxyAsyncTask, in place of
        // the shared instance.
        if (AndroidInstantRuntime.support($ipChange, "84031")) {
            return (ApmProxyAsyncTask) $ipChange.ipc$dispatch("84031", new Object[] { application });
        }
        if (instance == null) {
            instance = new ApmProxyAsyncTask(application, TaskNames.INIT_APM_PROXY_ASYNC);
        }
        return instance;
    }

    public ApmProxyAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        if (AndroidInstantRuntime.support($ipChange, "84039")) {
            $ipChange.ipc$dispatch("84039", new Object[] { this });
            return;
        }
        // Nothing is returned or recorded here; the effect lies entirely inside APMLauncher.
        APMLauncher.initActivityManagerProxy(application);
    }
}
