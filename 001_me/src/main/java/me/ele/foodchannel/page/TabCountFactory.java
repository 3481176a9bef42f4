/*
 * Adapts a PageModule plus an Activity provider to Factory<Integer>: get() runs provideTabCount(),
 * which hands the provider's current Activity to module.provideBusinessFlag unless the IpChange
 * hook answers first. Nothing is cached, so each get() repeats both lookups.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the Integer from module.provideBusinessFlag for the provided activity, recomputed on each
 * get().
 */
public final class TabCountFactory implements Factory<Integer> {
    static {
        ReportUtil.addClassCallTime(1509225840);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PageModule module;
    /**
     * Held as a provider rather than an Activity, so each call sees whatever Activity the provider
     * gives at that moment.
     */
    private final Provider<Activity> activityProvider;

    static {
        $assertionsOff = !TabCountFactory.class.desiredAssertionStatus();
    }

    public TabCountFactory(PageModule module, Provider<Activity> activityProvider) {
        // Neither check runs with assertions disabled; then null values are stored and fail only
        // when provideTabCount() uses them.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && activityProvider == null) {
            throw new AssertionError();
        }
        this.activityProvider = activityProvider;
    }

    @Override
    public Integer get() {
        return provideTabCount();
    }

    public Integer provideTabCount() {
        IpChange change = $ipChange;
        // The Integer from module.provideBusinessFlag is returned as is; no null or range check is
        // applied here.
        return AndroidInstantRuntime.support(change, "4375")
                ? (Integer) change.ipc$dispatch("4375", new Object[]{this})
                : module.provideBusinessFlag(activityProvider.get());
    }

    public static Factory<Integer> create(PageModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4369")
                ? (Factory) change.ipc$dispatch("4369", new Object[]{module, activityProvider})
                : new TabCountFactory(module, activityProvider);
    }
}
