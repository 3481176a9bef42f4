/*
 * Holds one lazily created instance that starts the address task the first time the launcher calls
 * runOnce. The constructor is private, so the two getInstance overloads are the only way to get an
 * instance. A static flag, not the instance, ensures the address setup runs once per process.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ModuleInitBridge;
import me.ele.startup.AddressTaskSetup;

/**
 * @Name : ModuleInitDelegate.java
 */

public class ModuleInitDelegate extends AggregationTracer implements ModuleInitBridge {

    private static transient IpChange $ipChange;

    @Nullable
    private static ModuleInitDelegate instance;

    /***
     * 只能初始化一次
     */
    @NonNull
    private final static AtomicBoolean executed = new AtomicBoolean(false);

    private ModuleInitDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @NonNull
    public static ModuleInitDelegate getInstance(@NonNull ApplicationContext application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84507")) {
            return (ModuleInitDelegate) ipChange.ipc$dispatch("84507", new Object[]{application});
        }
        if (instance == null) {
            instance = new ModuleInitDelegate(application);
        }
        return instance;
    }

    public static ModuleInitDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84527")) {
            return (ModuleInitDelegate) ipChange.ipc$dispatch("84527", new Object[]{application});
        }
        // A failed cast of an Application that is not an ApplicationContext lands in the catch and
        // yields any instance created earlier, otherwise null.
        try {
            if (instance == null) {
                instance = new ModuleInitDelegate((ApplicationContext) application);
            }
            return instance;
        } catch (Exception e) {
            return instance;
        }
    }

    @Override
    public void runOnce() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84532")) {
            ipChange.ipc$dispatch("84532", new Object[]{this});
            return;
        }

        // Only the caller that flips the flag from false to true runs the setup, passing the
        // context kept by the base class; repeat calls do nothing.
        if (executed.compareAndSet(false, true)) {
            AddressTaskSetup.setupAddressTask(context);
        }

    }
}
