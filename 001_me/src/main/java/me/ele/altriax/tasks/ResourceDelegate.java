/*
 * Initializes resources through OrangeInit with the application context when initResources is
 * called. Both getInstance overloads return one lazily created static instance, assigned without
 * locking. Nothing here guards against repeat calls, so each initResources call runs
 * OrangeInit.init again.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ResourceBridge;
import me.ele.startup.OrangeInit;

public class ResourceDelegate extends AggregationTracer implements ResourceBridge {

    private static transient IpChange $ipChange;
    private static ResourceDelegate instance;

    public static ResourceDelegate getInstance(@NonNull ApplicationContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84311")) {
            return (ResourceDelegate) ipChange.ipc$dispatch("84311", new Object[]{context});
        }
        if (instance == null) {
            instance = new ResourceDelegate(context);
        }
        return instance;
    }

    /**
     * The Application is cast to ApplicationContext. If that cast throws, the exception is
     * swallowed and the current instance is returned, which stays null when no earlier call
     * created one.
     */
    public static ResourceDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84326")) {
            return (ResourceDelegate) ipChange.ipc$dispatch("84326", new Object[]{application});
        }
        try {
            if (instance == null) {
                instance = new ResourceDelegate((ApplicationContext) application);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    public ResourceDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override // me.ele.altriax.launcher.biz.bridge.callback.ResourceBridge
    public void initResources() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84343")) {
            ipChange.ipc$dispatch("84343", new Object[]{this});
        } else {
            // Uses the context held by AggregationTracer. No exception is caught here, so a
            // failure in OrangeInit.init reaches the caller.
            OrangeInit.init(this.context);
        }
    }
}
