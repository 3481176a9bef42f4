/*
 * Supplies an Integer for a Dagger graph: provideValue gets the Activity from the injected
 * Provider and returns PageModule.provideSearchSource for it. get delegates to provideValue, and
 * create constructs the factory. Every method can be intercepted by the $ipChange hook, which
 * receives the instance or the create arguments.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityIntegerFactory implements Factory<Integer> {
    private static transient IpChange $ipChange;
    private final PageModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-744229843);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Integer get() {
        return this.provideValue();
    }

    public ActivityIntegerFactory(PageModule pageModule, Provider<Activity> provider) {
        // With assertions disabled, these checks do nothing, and a null module or provider fails
        // only when provideValue dereferences it.
        assert pageModule != null;
        this.module = pageModule;
        assert provider != null;
        this.activityProvider = provider;
    }

    public Integer provideValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4388")) {
            return (Integer) change.ipc$dispatch("4388", new Object[]{this});
        }
        // Nothing is memoized: every get re-reads the provider and calls the module again.
        return this.module.provideSearchSource(this.activityProvider.get());
    }

    public static Factory<Integer> create(PageModule pageModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4382")) {
            return (Factory<Integer>) change.ipc$dispatch("4382", new Object[]{pageModule, provider});
        }
        return new ActivityIntegerFactory(pageModule, provider);
    }
}
