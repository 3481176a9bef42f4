/*
 * Dagger factory that returns the host Activity by delegating each provide call to
 * OrderDetailModule.provideActivity; it takes only the module and no other providers. create
 * builds an instance. Both create and provide forward to the $ipChange dispatch when it handles
 * their key.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class OrderDetailModule_ProvideActivityFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * Inverse of desiredAssertionStatus; only when it is false does the constructor reject a null
     * module.
     */
    private static final boolean $assertionsOff;
    private final OrderDetailModule module;

    @Override
    public Object get() {
        return provide();
    }

    static {
        ReportUtil.addClassCallTime(-1362430554);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderDetailModule_ProvideActivityFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModule_ProvideActivityFactory(OrderDetailModule orderDetailModule) {
        if ($assertionsOff || orderDetailModule != null) {
            this.module = orderDetailModule;
            return;
        }
        throw new AssertionError();
    }

    public Activity provide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41322")) {
            return (Activity) change.ipc$dispatch("41322", new Object[]{this});
        }
        // Nothing is cached: every get reads the module's activity scope again.
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(OrderDetailModule orderDetailModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41305")) {
            return (Factory) change.ipc$dispatch("41305", new Object[]{orderDetailModule});
        }
        return new OrderDetailModule_ProvideActivityFactory(orderDetailModule);
    }
}
