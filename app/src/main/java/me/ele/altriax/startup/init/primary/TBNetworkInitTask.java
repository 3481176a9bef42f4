package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.AltriaxNetworkTask;

public class TBNetworkInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static TBNetworkInitTask instance;

    static {
        ReportUtil.addClassCallTime(-444492226);
    }

    public static TBNetworkInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        // When $ipChange supports this id, the call goes to ipc$dispatch and the shared instance
        // is untouched.
        if (AndroidInstantRuntime.support(change, "108405")) {
            return (TBNetworkInitTask) change.ipc$dispatch("108405", new Object[]{application});
        }
        // Created on the first call; the application given then is the one that
        // initNetworkIfPermitted later receives.
        if (instance == null) {
            instance = new TBNetworkInitTask(application, "InitTBNetworkAsync");
        }
        return instance;
    }

    /**
     * Public constructor: direct construction yields a task separate from getInstance's.
     */
    public TBNetworkInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108416")) {
            change.ipc$dispatch("108416", new Object[]{this});
            return;
        }
        //初始化网络库
        AltriaxNetworkTask.getInstance(application).initNetworkIfPermitted();
    }

}
