/*
 * Dagger factory for the pay_result_code integer: provide obtains the Activity from its provider,
 * calls OrderDetailModule.providePayResultCode and boxes the int it returns. Because
 * Integer.valueOf is applied to a primitive, the value from the body is never null; only a
 * $ipChange dispatch could return one. create and provide both defer to that dispatch when it
 * handles their key.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailModule_PayResultCodeFactory implements Factory {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;
    /**
     * True with assertions disabled, in which case the constructor accepts null arguments.
     */
    private static final boolean $assertionsOff;
    private final OrderDetailModule module;

    @Override
    public Object get() {
        return provide();
    }

    static {
        ReportUtil.addClassCallTime(-1116367750);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderDetailModule_PayResultCodeFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModule_PayResultCodeFactory(OrderDetailModule orderDetailModule, Provider<Activity> provider) {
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

    public Integer provide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39615")) {
            return (Integer) change.ipc$dispatch("39615", new Object[]{this});
        }
        // Integer.valueOf of the unboxed code; for example, an unresolved extra gives 0 in the
        // module, so get() returns Integer 0.
        return Integer.valueOf(this.module.providePayResultCode(this.activityProvider.get()));
    }

    public static Factory<Integer> create(OrderDetailModule orderDetailModule, Provider<Activity> provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39598")) {
            return (Factory) change.ipc$dispatch("39598", new Object[]{orderDetailModule, provider});
        }
        return new OrderDetailModule_PayResultCodeFactory(orderDetailModule, provider);
    }
}
