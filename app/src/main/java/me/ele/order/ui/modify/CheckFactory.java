/*
 * Produces the boolean check value for dagger by pairing an OrderModifyModule with a Provider of
 * the Activity. get calls provideCheck, which asks the provider for the activity on every call and
 * passes it to the module's provideCheck. create and provideCheck each divert to ipc$dispatch when
 * AndroidInstantRuntime supports their key.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckFactory implements Factory<Boolean> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final Provider<Activity> activityProvider;
    private final OrderModifyModule module;

    @Override
    public Boolean get() {
        return provideCheck();
    }

    static {
        ReportUtil.addClassCallTime(-500612118);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckFactory.class.desiredAssertionStatus();
    }

    public CheckFactory(OrderModifyModule module, Provider<Activity> provider) {
        // With assertions enabled, a null module or a null provider each throws AssertionError.
        // The module is checked and stored before the provider is checked; with assertions
        // disabled, both nulls are stored unchecked.
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if ($assertionsOff || provider != null) {
            this.activityProvider = provider;
            return;
        }
        throw new AssertionError();
    }

    public Boolean provideCheck() {
        IpChange ipChange = $ipChange;
        // The activity is fetched fresh through activityProvider for each call, so this factory
        // keeps no activity of its own.
        return AndroidInstantRuntime.support(ipChange, "41681") ? (Boolean) ipChange.ipc$dispatch("41681", new Object[]{this}) : this.module.provideCheck(this.activityProvider.get());
    }

    public static Factory<Boolean> create(OrderModifyModule module, Provider<Activity> provider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41672") ? (Factory) ipChange.ipc$dispatch("41672", new Object[]{module, provider}) : new CheckFactory(module, provider);
    }
}
