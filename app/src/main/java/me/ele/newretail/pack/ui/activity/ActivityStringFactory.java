/*
 * Produces a String for Dagger by asking the injected Provider for an Activity and passing it to
 * PackActivityModule2.provideThemeColor. The provider is consulted on every provideString call, so
 * nothing is cached here. create and the constructor only store the module and provider, and get()
 * forwards to provideString.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityStringFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final PackActivityModule2 module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-1351448066);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ActivityStringFactory.class.desiredAssertionStatus();
    }

    public ActivityStringFactory(PackActivityModule2 module, Provider<Activity> activityProvider) {
        // The dependencies are checked in turn, module first; with assertions disabled neither
        // check runs and null may be stored.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            if ($assertionsDisabled || activityProvider != null) {
                this.activityProvider = activityProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override
    public Object get() {
        return provideString();
    }

    public String provideString() {
        IpChange ipChange = ActivityStringFactory.$ipChange;
        // A supported IpChange for this key takes over the whole body, so neither the provider nor
        // the module is called on that path.
        if (AndroidInstantRuntime.support(ipChange, "14220")) {
            return (String) ipChange.ipc$dispatch("14220", new Object[]{this});
        }
        return this.module.provideThemeColor(this.activityProvider.get());
    }

    public static Factory<String> create(PackActivityModule2 module, Provider<Activity> activityProvider) {
        IpChange ipChange = ActivityStringFactory.$ipChange;
        // create dispatches under its own key, separate from provideString's, before it builds a
        // new instance.
        if (AndroidInstantRuntime.support(ipChange, "14200")) {
            return (Factory) ipChange.ipc$dispatch("14200", new Object[]{module, activityProvider});
        }
        return new ActivityStringFactory(module, activityProvider);
    }
}
