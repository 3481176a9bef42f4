/*
 * Wraps net-service setup as a TimedTask: getInstance lazily makes one shared task named
 * "InitNetServiceAsync", and doTask calls initNetService on the NetServiceTask fetched for the
 * task's application. Each method first yields to the IpChange in $ipChange if it supports that
 * method's key.
 */
package me.ele.altriax.startup.init.secondary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.NetServiceTask;

public class NetServiceInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    private static NetServiceInitTask instance;

    static {
        ReportUtil.addClassCallTime(1251040666);
    }

    public static NetServiceInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108430")) {
            return (NetServiceInitTask) change.ipc$dispatch("108430", new Object[]{application});
        }
        // Only the first application passed is used; the public constructor can still build extra,
        // unshared tasks.
        if (instance == null) {
            instance = new NetServiceInitTask(application, "InitNetServiceAsync");
        }
        return instance;
    }

    public NetServiceInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108443")) {
            change.ipc$dispatch("108443", new Object[]{this});
            // Returning here keeps the body from also running after ipc$dispatch handled the call.
            return;
        }
        //初始化NetService
        NetServiceTask.getInstance(application).initNetService();
    }
}
