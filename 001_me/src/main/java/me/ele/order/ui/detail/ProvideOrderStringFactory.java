/*
 * Supplies a String by passing the current activity from activityProvider to
 * OrderDetailModule.provideShopId. It holds two sources, the module and the activity provider, and
 * reads both again on every get() or provide() call, so the string reflects the activity the
 * provider returns at that moment. Providers of String type feed the injector's orderBiz and
 * orderId fields.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProvideOrderStringFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Queried on every provide(); the factory never keeps the activity it returns.
     */
    private final Provider<Activity> activityProvider;
    private final OrderDetailModule module;

    static {
        ReportUtil.addClassCallTime(-468120943);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ProvideOrderStringFactory.class.desiredAssertionStatus();
    }

    /**
     * Untyped Factory entry that forwards to provide().
     */
    @Override
    public Object get() {
        return provide();
    }

    /**
     * Checks the module before the activity provider. With assertions on, the first null argument
     * throws AssertionError; with assertions off, both are stored as given.
     */
    public ProvideOrderStringFactory(OrderDetailModule module, Provider<Activity> activityProvider) {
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

    public String provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41012")) {
            return (String) ipChange.ipc$dispatch("41012", new Object[]{this});
        }
        // The activity is fetched here for each call and handed straight to provideShopId.
        return this.module.provideShopId(this.activityProvider.get());
    }

    /**
     * Arguments go to the constructor in the same order; each call returns a new factory.
     */
    public static Factory<String> create(OrderDetailModule module, Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41006")) {
            return (Factory) ipChange.ipc$dispatch("41006", new Object[]{module, activityProvider});
        }
        return new ProvideOrderStringFactory(module, activityProvider);
    }
}
