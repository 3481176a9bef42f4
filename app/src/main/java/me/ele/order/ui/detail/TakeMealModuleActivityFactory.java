/*
 * Exposes TakeMealModule2.provideActivity as a Dagger Factory<Activity>: get() calls
 * provideActivity, which forwards to the module every time, and create builds a factory around a
 * given module. The phone and code factories take a Provider<Activity>, which is the role this
 * class can fill.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class TakeMealModuleActivityFactory implements Factory<Activity> {
    private static transient IpChange $ipChange;
    private final TakeMealModule2 module;

    static {
        ReportUtil.addClassCallTime(-1932458711);
        ReportUtil.addClassCallTime(-1220739);
    }

    public TakeMealModuleActivityFactory(TakeMealModule2 module2) {
        // With assertions disabled, a null module is accepted and fails on the first get().
        assert module2 != null;
        this.module = module2;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39647")) {
            return (Activity) change.ipc$dispatch("39647", new Object[]{this});
        }
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(TakeMealModule2 module2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39645")) {
            return (Factory) change.ipc$dispatch("39645", new Object[]{module2});
        }
        return new TakeMealModuleActivityFactory(module2);
    }
}
