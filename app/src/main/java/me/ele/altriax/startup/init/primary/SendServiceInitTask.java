/*
 * Wraps send-service setup as a TimedTask: getInstance lazily builds one shared task named
 * "InitSendServiceAsync", and doTask forwards to AltriaxSendServiceTask using the task's
 * application. Each method first lets the IpChange in $ipChange take the call if it supports the
 * method key.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.AltriaxSendServiceTask;

public class SendServiceInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static SendServiceInitTask instance;

    static {
        ReportUtil.addClassCallTime(-1488614319);
    }

    public static SendServiceInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108409")) {
            return (SendServiceInitTask) change.ipc$dispatch("108409", new Object[]{application});
        }
        // The first call fixes the application; later calls return the same task and ignore their
        // argument.
        if (instance == null) {
            instance = new SendServiceInitTask(application, "InitSendServiceAsync");
        }
        return instance;
    }

    public SendServiceInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        // A supporting IpChange runs the call through ipc$dispatch, and the return skips the init
        // below.
        if (AndroidInstantRuntime.support(change, "108418")) {
            change.ipc$dispatch("108418", new Object[]{this});
            return;
        }
        //初始化SendService
        AltriaxSendServiceTask.getInstance(application).initSendService();
    }
}
