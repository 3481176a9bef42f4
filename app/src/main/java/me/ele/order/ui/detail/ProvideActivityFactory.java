/*
 * Dagger-style Factory that returns the Activity of an OrderTimelineModule. get calls
 * provideActivity, which asks the module each time and keeps no result of its own. create is a
 * static shortcut for the constructor.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class ProvideActivityFactory implements Factory<Activity> {
    static transient private IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final OrderTimelineModule module;

    static {
        ReportUtil.addClassCallTime(1650921750);
        ReportUtil.addClassCallTime(-1220739);
        // True when this class runs without assertions, which turns off the null check in the
        // constructor.
        $assertionsDisabled = !ProvideActivityFactory.class.desiredAssertionStatus();
    }

    public ProvideActivityFactory(OrderTimelineModule module) {
        // With assertions enabled, a null module raises AssertionError. With them disabled, the
        // null is stored and the failure surfaces later as a NullPointerException in
        // provideActivity.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41327")) {
            return (Activity) ipChange.ipc$dispatch("41327", new Object[]{this});
        } else {
            return this.module.provideActivity();
        }
    }

    public static Factory<Activity> create(OrderTimelineModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41320")) {
            return (Factory) ipChange.ipc$dispatch("41320", new Object[]{module});
        } else {
            return new ProvideActivityFactory(module);
        }
    }
}
