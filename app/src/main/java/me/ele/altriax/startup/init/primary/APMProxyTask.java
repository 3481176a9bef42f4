/*
 * Runs APMLauncher.initActivityManagerProxy as a named startup task under the name
 * initAPMProxyAsync. getInstance returns one cached task built from the first Application it
 * receives. doTask, the TimedTask override, passes that task's application to APMLauncher. Both
 * methods first consult the static $ipChange and, when support accepts their key, forward the call
 * with its arguments in an Object array instead of running the body.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.APMLauncher;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.startup.StartupTaskNames;

public class APMProxyTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static APMProxyTask instance;

    static {
        ReportUtil.addClassCallTime(2048764358);
    }

    public static APMProxyTask getInstance(@NonNull Application application) {
        // hot-patch dispatch, used when a patch is installed
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108422")) {
            return (APMProxyTask) change.ipc$dispatch("108422", new Object[]{application});
        }
        // Later calls skip construction, so the name and application are fixed by the first call.
        if (instance == null) {
            instance = new APMProxyTask(application, StartupTaskNames.initAPMProxyAsync);
        }
        return instance;
    }

    public APMProxyTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108424")) {
            change.ipc$dispatch("108424", new Object[]{this});
            return;
        }
        APMLauncher.initActivityManagerProxy(application);
    }
}
