/*
 * Yields a String for a Dagger graph: provideValue obtains the Activity from the injected Provider
 * and returns PageModule.provideThemeColor for it. get delegates here, and create builds
 * instances. Each method may instead be served by the $ipChange hook, which gets the instance or
 * the create arguments through ipc$dispatch.
 */
package me.ele.foodchannel.page;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLabelFactory implements Factory<String> {
    private static transient IpChange $ipChange;
    private final PageModule module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-378791890);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public String get() {
        return this.provideValue();
    }

    public ActivityLabelFactory(PageModule pageModule, Provider<Activity> provider) {
        // Without enabled assertions, these lines are no-ops, so a null module or provider
        // surfaces later as an exception in provideValue.
        assert pageModule != null;
        this.module = pageModule;
        assert provider != null;
        this.activityProvider = provider;
    }

    public String provideValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4354")) {
            return (String) change.ipc$dispatch("4354", new Object[]{this});
        }
        // No result is cached, so every get triggers a provider lookup and a module call.
        return this.module.provideThemeColor(this.activityProvider.get());
    }

    public static Factory<String> create(PageModule pageModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4351")) {
            return (Factory<String>) change.ipc$dispatch("4351", new Object[]{pageModule, provider});
        }
        return new ActivityLabelFactory(pageModule, provider);
    }
}
