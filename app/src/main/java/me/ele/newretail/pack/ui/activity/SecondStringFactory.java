/*
 * Produces a String for Dagger by taking an Activity from the injected Provider and passing it to
 * PackActivityModule2.provideExtInfo. Every provideString call goes back to the provider and the
 * module, and the result is not kept. get() just forwards to provideString, and create wraps the
 * constructor.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecondStringFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final PackActivityModule2 module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-1270469837);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !SecondStringFactory.class.desiredAssertionStatus();
    }

    public SecondStringFactory(PackActivityModule2 module, Provider<Activity> activityProvider) {
        // With assertions enabled a null module or provider raises AssertionError; with assertions
        // off both checks are skipped.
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
        IpChange ipChange = SecondStringFactory.$ipChange;
        // If AndroidInstantRuntime supports an IpChange for this key, the dispatched value
        // replaces the call to provideExtInfo entirely.
        if (AndroidInstantRuntime.support(ipChange, "14251")) {
            return (String) ipChange.ipc$dispatch("14251", new Object[]{this});
        }
        return this.module.provideExtInfo(this.activityProvider.get());
    }

    public static Factory<String> create(PackActivityModule2 module, Provider<Activity> activityProvider) {
        IpChange ipChange = SecondStringFactory.$ipChange;
        // The static factory method checks its own key first; otherwise it returns a new instance
        // that holds both arguments.
        if (AndroidInstantRuntime.support(ipChange, "14241")) {
            return (Factory) ipChange.ipc$dispatch("14241", new Object[]{module, activityProvider});
        }
        return new SecondStringFactory(module, activityProvider);
    }
}
