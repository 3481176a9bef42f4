/*
 * Wraps ApmDelegate2.initCore as a startup task named TaskNames.INIT_APM_ASYNC and reuses one
 * lazily built instance. Both methods defer to $ipChange when AndroidInstantRuntime reports a
 * registered replacement for their key.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.startup.names.TaskNames;
import me.ele.altriax.tasks.ApmDelegate2;

public class ApmAsyncTask extends StartupTask {
    private static transient IpChange $ipChange;

    private static ApmAsyncTask instance;
    public static ApmAsyncTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "84054")) {
            return (ApmAsyncTask) $ipChange.ipc$dispatch("84054", new Object[] { application });
        }
        // Built once with the first caller's application. The name is always INIT_APM_ASYNC and is
        // not a caller choice.
        if (instance == null) {
            instance = new ApmAsyncTask(application, TaskNames.INIT_APM_ASYNC);
        }
        return instance;
    }

    public ApmAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        if (AndroidInstantRuntime.support($ipChange, "84075")) {
            $ipChange.ipc$dispatch("84075", new Object[] { this });
            return;
        }
        // Any work or failure here comes from ApmDelegate2, and this task adds no handling around
        // it.
        ApmDelegate2.getInstance(application).initCore();
    }
}
