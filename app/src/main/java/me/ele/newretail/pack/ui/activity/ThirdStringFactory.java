/*
 * Produces a String for Dagger by asking the injected Provider for an Activity and handing it to
 * PackActivityModule2.provideTabName. Neither the Activity nor the returned name is cached, so
 * each provideString call repeats both steps. get() forwards to provideString, and the constructor
 * only stores the dependencies.
 */
package me.ele.newretail.pack.ui.activity;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThirdStringFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final PackActivityModule2 module;
    private final Provider<Activity> activityProvider;

    static {
        ReportUtil.addClassCallTime(-1538406546);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ThirdStringFactory.class.desiredAssertionStatus();
    }

    public ThirdStringFactory(PackActivityModule2 module, Provider<Activity> activityProvider) {
        // The module is checked before the provider, and only when assertions are enabled;
        // otherwise nulls are stored without complaint.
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
        IpChange ipChange = ThirdStringFactory.$ipChange;
        // A registered IpChange that supports this key takes over, and its result is returned
        // instead of the module's tab name.
        if (AndroidInstantRuntime.support(ipChange, "14023")) {
            return (String) ipChange.ipc$dispatch("14023", new Object[]{this});
        }
        return this.module.provideTabName(this.activityProvider.get());
    }

    public static Factory<String> create(PackActivityModule2 module, Provider<Activity> activityProvider) {
        IpChange ipChange = ThirdStringFactory.$ipChange;
        // create checks its own dispatch key first, and otherwise a new ThirdStringFactory is
        // built from the same two arguments.
        if (AndroidInstantRuntime.support(ipChange, "14009")) {
            return (Factory) ipChange.ipc$dispatch("14009", new Object[]{module, activityProvider});
        }
        return new ThirdStringFactory(module, activityProvider);
    }
}
