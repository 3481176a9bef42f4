/*
 * Produces a String for Dagger by obtaining an Activity from the injected Provider and passing it
 * to PackActivityModule2.provideFrom. Nothing is cached: every provideString call triggers one
 * provider get() and one module call. The constructor only keeps the two dependencies, and get()
 * forwards to provideString.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FourthStringFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final PackActivityModule2 module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-701021020);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !FourthStringFactory.class.desiredAssertionStatus();
    }

    public FourthStringFactory(PackActivityModule2 module, Provider<Activity> activityProvider) {
        // Null checks run only when assertions are enabled, the module first and then the
        // provider; otherwise the values are stored as given.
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
        IpChange ipChange = FourthStringFactory.$ipChange;
        // A supporting IpChange registered for this key short-circuits the method, and its result
        // is cast to String and returned.
        if (AndroidInstantRuntime.support(ipChange, "14218")) {
            return (String) ipChange.ipc$dispatch("14218", new Object[]{this});
        }
        return this.module.provideFrom(this.activityProvider.get());
    }

    public static Factory<String> create(PackActivityModule2 module, Provider<Activity> activityProvider) {
        IpChange ipChange = FourthStringFactory.$ipChange;
        // create is dispatched under a separate key from provideString; the normal path builds a
        // fresh factory on each call.
        if (AndroidInstantRuntime.support(ipChange, "14206")) {
            return (Factory) ipChange.ipc$dispatch("14206", new Object[]{module, activityProvider});
        }
        return new FourthStringFactory(module, activityProvider);
    }
}
