/*
 * Dagger factory for the order_id string: provide fetches the Activity from its provider and
 * returns OrderDetailModule.provideOrderId for it, which may be null. The module and provider are
 * fixed at construction. create and provide both check $ipChange first and forward their arguments
 * to its dispatch when it handles their key.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailModule_OrderIdFactory implements Factory {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    /**
     * Negation of desiredAssertionStatus; when it is true, the constructor's null checks are
     * skipped.
     */
    private static final boolean $assertionsOff;
    private final OrderDetailModule module;

    @Override
    public Object get() {
        return provide();
    }

    static {
        ReportUtil.addClassCallTime(-1086469471);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderDetailModule_OrderIdFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModule_OrderIdFactory(OrderDetailModule orderDetailModule, Provider<Activity> provider) {
        // With assertions on, a null module throws before the provider is examined, and a null
        // provider throws after the module has already been stored.
        if ($assertionsOff || orderDetailModule != null) {
            this.module = orderDetailModule;
            if ($assertionsOff || provider != null) {
                this.activityProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public String provide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41294")) {
            return (String) change.ipc$dispatch("41294", new Object[]{this});
        }
        // No boxing here, unlike the is_old and pay result factories; the String passes through
        // unchanged.
        return this.module.provideOrderId(this.activityProvider.get());
    }

    public static Factory<String> create(OrderDetailModule orderDetailModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41278")) {
            return (Factory) change.ipc$dispatch("41278", new Object[]{orderDetailModule, provider});
        }
        return new OrderDetailModule_OrderIdFactory(orderDetailModule, provider);
    }
}
