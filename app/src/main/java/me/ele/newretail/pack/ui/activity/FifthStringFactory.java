/*
 * Produces a String for Dagger by fetching an Activity from the injected Provider and handing it
 * to PackActivityModule2.provideSelectedColor. Each provideString call asks the provider afresh
 * and returns whatever the module returns, without storing it. get() is the Dagger entry point and
 * simply forwards to provideString.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FifthStringFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final PackActivityModule2 module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-1351075892);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !FifthStringFactory.class.desiredAssertionStatus();
    }

    public FifthStringFactory(PackActivityModule2 module, Provider<Activity> activityProvider) {
        // The module is checked before the provider; when assertions are off both checks are
        // skipped, so nulls are accepted here.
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
        IpChange ipChange = FifthStringFactory.$ipChange;
        // When a registered IpChange supports this key, its dispatched result is returned and the
        // module's provideSelectedColor is never reached.
        if (AndroidInstantRuntime.support(ipChange, "14104")) {
            return (String) ipChange.ipc$dispatch("14104", new Object[]{this});
        }
        return this.module.provideSelectedColor(this.activityProvider.get());
    }

    public static Factory<String> create(PackActivityModule2 module, Provider<Activity> activityProvider) {
        IpChange ipChange = FifthStringFactory.$ipChange;
        // The static create has its own dispatch key; without a supporting IpChange it just calls
        // the constructor.
        if (AndroidInstantRuntime.support(ipChange, "14097")) {
            return (Factory) ipChange.ipc$dispatch("14097", new Object[]{module, activityProvider});
        }
        return new FifthStringFactory(module, activityProvider);
    }
}
