/*
 * Produces an Integer for a Dagger graph by taking the current Activity from the injected Provider
 * and passing it to PageModule.provideTitleBarImageWidth. get forwards to provideValue, and create
 * builds instances. Every method can be taken over by the $ipChange hook, which receives the
 * instance or the constructor arguments.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityCountFactory implements Factory<Integer> {
    private static transient IpChange $ipChange;
    private final PageModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(2028976714);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Integer get() {
        return this.provideValue();
    }

    public ActivityCountFactory(PageModule pageModule, Provider<Activity> provider) {
        // Both asserts are skipped when assertions are disabled, so null arguments only fail
        // later, inside provideValue.
        assert pageModule != null;
        this.module = pageModule;
        assert provider != null;
        this.activityProvider = provider;
    }

    public Integer provideValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4373")) {
            return (Integer) change.ipc$dispatch("4373", new Object[]{this});
        }
        // The activity is fetched from the provider on each call, and the result is not cached.
        return this.module.provideTitleBarImageWidth(this.activityProvider.get());
    }

    public static Factory<Integer> create(PageModule pageModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4365")) {
            return (Factory<Integer>) change.ipc$dispatch("4365", new Object[]{pageModule, provider});
        }
        return new ActivityCountFactory(pageModule, provider);
    }
}
