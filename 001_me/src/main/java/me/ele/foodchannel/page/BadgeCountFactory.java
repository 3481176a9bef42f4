/*
 * Adapts a PageModule and an Activity provider to Factory<Integer>: each get() runs
 * provideBadgeCount(), which fetches an Activity from the provider and hands it to the module,
 * unless the IpChange hook answers first. Both references are fixed at construction and never
 * reset.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the Integer from module.providePageType for the provided activity; a fresh lookup on every
 * get().
 */
public final class BadgeCountFactory implements Factory<Integer> {
    static {
        ReportUtil.addClassCallTime(1735298516);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final PageModule module;
    /**
     * Queried on every provideBadgeCount() call, so a provider that changes its Activity changes
     * the next result.
     */
    private final Provider<Activity> activityProvider;

    static {
        $assertionsOff = !BadgeCountFactory.class.desiredAssertionStatus();
    }

    public BadgeCountFactory(PageModule module, Provider<Activity> activityProvider) {
        // Both null checks run only when assertions are enabled, and module is checked before
        // activityProvider.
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
        return provideBadgeCount();
    }

    public Integer provideBadgeCount() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4412")
                ? (Integer) change.ipc$dispatch("4412", new Object[]{this})
                : module.providePageType(activityProvider.get());
    }

    public static Factory<Integer> create(PageModule module, Provider<Activity> activityProvider) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4403")
                ? (Factory) change.ipc$dispatch("4403", new Object[]{module, activityProvider})
                : new BadgeCountFactory(module, activityProvider);
    }
}
