/*
 * Sets up the user agent as a startup task: getInstance lazily creates a single shared TimedTask
 * named "InitUserAgentAsync", and doTask asks the PreInitTask for the inherited application to run
 * initUserAgentIfPermitted.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.PreInitTask;

public class UserAgentInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static UserAgentInitTask instance;

    static {
        ReportUtil.addClassCallTime(-1669505404);
    }

    /**
     * Returns the shared task, building it on the first call with the fixed name; the argument
     * only matters on that first call, unless the hook dispatches the call instead.
     */
    public static UserAgentInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108402")) {
            return (UserAgentInitTask) change.ipc$dispatch("108402", new Object[]{application});
        }
        if (instance == null) {
            instance = new UserAgentInitTask(application, "InitUserAgentAsync");
        }
        return instance;
    }

    /**
     * Public, so this constructor can create instances apart from the shared one.
     */
    public UserAgentInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108417")) {
            change.ipc$dispatch("108417", new Object[]{this});
            return;
        }
        //初始化UserAgent
        PreInitTask.getInstance(application).initUserAgentIfPermitted();
    }
}
