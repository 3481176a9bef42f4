/*
 * Gives out a lazily created shared FeatureSwitchDelegate whose isEnabled reports false unless the
 * call is dispatched through the $ipChange hook.
 */
package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.FeatureSwitchBridge;

/**
 * @Name : FeatureSwitchDelegate
 */

public class FeatureSwitchDelegate extends AggregationTracer implements FeatureSwitchBridge {

    private static transient IpChange $ipChange;

    /**
     * Both getInstance overloads read and set this same field, so whichever runs first decides the
     * context of the shared instance.
     */
    @Nullable
    private static FeatureSwitchDelegate instance;

    @NonNull
    public static FeatureSwitchDelegate getInstance(@NonNull ApplicationContext application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84583")) {
            return (FeatureSwitchDelegate) ipChange.ipc$dispatch("84583", new Object[]{application});
        }
        // The argument matters only on the first call; later calls return the existing instance
        // even when given another context.
        if (instance == null) {
            instance = new FeatureSwitchDelegate(application);
        }
        return instance;
    }

    public static FeatureSwitchDelegate getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84613")) {
            return (FeatureSwitchDelegate) ipChange.ipc$dispatch("84613", new Object[]{application});
        }
        // The Application is cast to ApplicationContext; if the cast fails, the ClassCastException
        // is caught and the current instance is returned, which is null if none was made yet.
        try {
            if (instance == null) {
                instance = new FeatureSwitchDelegate((ApplicationContext) application);
            }
            return instance;
        } catch (Exception e) {
            return instance;
        }
    }

    public FeatureSwitchDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84632")) {
            return ((Boolean) ipChange.ipc$dispatch("84632", new Object[]{this})).booleanValue();
        }

        // The switch reads as off on every call that reaches this line.
        return false;
    }
}
