/*
 * Launch task that, when run, calls handleStop on the shared ImageLoaderInitTask for the
 * Application it was created with. getInstance builds one instance lazily and returns that same
 * instance on every later call. doTask catches and drops any Exception, so a failure there does
 * not escape to whoever runs the task.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.ImageLoaderInitTask;

public class InitImageTask extends TimedTask {

    private static transient IpChange $ipChange;
    private static InitImageTask instance;

    static {
        ReportUtil.addClassCallTime(1138395629);
    }

    public static InitImageTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108390")) {
            return (InitImageTask) ipChange.ipc$dispatch("108390", new Object[]{application});
        }
        // Lazy creation keeps only the first call's Application; later calls get the same object
        // even if they pass a different Application.
        if (instance == null) {
            instance = new InitImageTask(application, "InitImage");
        }
        return instance;
    }

    private InitImageTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108396")) {
            ipChange.ipc$dispatch("108396", new Object[]{this});
            return;
        }
        try {
            ImageLoaderInitTask.getInstance(this.application).handleStop();
        } catch (Exception e) {
        }
    }

}
