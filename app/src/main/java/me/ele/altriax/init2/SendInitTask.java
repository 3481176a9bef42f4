/*
 * Wraps send-service setup as a named startup task. getInstance hands out one shared task, and
 * doTask forwards to TBRestDelegate's initSendService for the application the task holds.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.TBRestDelegate;

public class SendInitTask extends StartupTask {
    private static transient IpChange $ipChange;
    private static SendInitTask sInstance;

    /**
     * Builds the task on the first call, named "InitSendService". Later calls return that same
     * object and ignore the application they pass.
     */
    public static SendInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // If the $ipChange hook supports this method's key, ipc$dispatch handles the call and its
        // result is cast and returned; the body is not run.
        if (!AndroidInstantRuntime.support(ipChange, "84060")) {
            if (sInstance == null) {
                sInstance = new SendInitTask(application, "InitSendService");
            }
            return sInstance;
        }
        return (SendInitTask) ipChange.ipc$dispatch("84060", new Object[]{application});
    }

    public SendInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84070")) {
            ipChange.ipc$dispatch("84070", new Object[]{this});
        } else {
            // The application here is the one handed to the StartupTask constructor.
            TBRestDelegate.getInstance(application).initSendService();
        }
    }
}
