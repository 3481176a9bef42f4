/*
 * Factory for the restaurant ID string that mirrors the order ID factory. Each get fetches the
 * Activity from activityProvider and hands it to OrderTimelineModule.provideRestaurantId, so
 * nothing is cached between calls. create wraps the constructor, and provideRestaurantId and
 * create first defer to $ipChange when AndroidInstantRuntime.support accepts their key.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideRestaurantIdFactory implements Factory<String> {
    static transient private IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<Activity> activityProvider;
    private final OrderTimelineModule module;

    static {
        ReportUtil.addClassCallTime(-1136454777);
        ReportUtil.addClassCallTime(-1220739);
        // Fixed once at class load; when true, the constructor skips both null checks.
        $assertionsDisabled = !ProvideRestaurantIdFactory.class.desiredAssertionStatus();
    }

    public ProvideRestaurantIdFactory(OrderTimelineModule module, Provider<Activity> activityProvider) {
        // With assertions on, a null module fails first and a null activityProvider fails second,
        // each with AssertionError. With them off, nulls are stored and surface as a
        // NullPointerException in provideRestaurantId.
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

    @Override // dagger.internal.Factory, javax.inject.Provider
    public String get() {
        return provideRestaurantId();
    }

    public String provideRestaurantId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41083")) {
            return (java.lang.String) ipChange.ipc$dispatch("41083", new Object[]{this});
        } else {
            // Provider and module are consulted on every call, in that order: the activity is
            // fetched before the module method runs.
            return this.module.provideRestaurantId(this.activityProvider.get());
        }
    }

    public static Factory<String> create(OrderTimelineModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41078")) {
            return (Factory) ipChange.ipc$dispatch("41078", new Object[]{module, activityProvider});
        } else {
            return new ProvideRestaurantIdFactory(module, activityProvider);
        }
    }
}
