/*
 * Starts the Agoo push manager at most once per process, on the first config-change callback. A
 * static AtomicInteger shared by all instances moves from 0 to 1 on that first call, so later
 * onConfigChange calls on this or any other instance do nothing. Both getInstance overloads lazily
 * fill one static instance; the Application overload casts to ApplicationContext and swallows any
 * exception, so it returns null if the cast fails and no instance exists yet.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigListener;
import me.ele.base.agoo.AgooPushManager;

public class AgooPushInitTask extends TraceHelper implements ConfigListener {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 0 means AgooPushManager.init has not run; compareAndSet(0, 1) lets only one caller through,
     * even across threads.
     */
    static private final AtomicInteger started = new AtomicInteger(0);

    private static AgooPushInitTask instance;

    public static AgooPushInitTask getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100423")) {
            return (AgooPushInitTask) ipChange.ipc$dispatch("100423", new Object[]{context});
        }
        // Only the first call's context is used; once instance is set, later arguments are
        // ignored.
        if (instance == null)
            instance = new AgooPushInitTask(context);
        return instance;
    }

    public static AgooPushInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100434")) {
            return (AgooPushInitTask) ipChange.ipc$dispatch("100434", new Object[]{application});
        }
        // An exception from the cast is caught and dropped, leaving instance unchanged and
        // possibly null.
        try {
            if (instance == null)
                instance = new AgooPushInitTask((ApplicationContext) application);
        }catch (Exception ignored){}
        return instance;
    }

    public AgooPushInitTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onConfigChange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100439")) {
            ipChange.ipc$dispatch("100439", new Object[]{this});
            return;
        }
        if (started.compareAndSet(0, 1)) {
            AgooPushManager.init(context);
        }
    }
}
