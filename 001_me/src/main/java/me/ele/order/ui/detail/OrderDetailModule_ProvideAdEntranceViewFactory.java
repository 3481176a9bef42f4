/*
 * Dagger factory for AdEntranceView: each provide call delegates to
 * OrderDetailModule.provideAdEntranceView, which asks the application scope's createInstance.
 * create returns a new factory around the given module. Both create and provide are forwarded to
 * the $ipChange dispatch when it handles their key.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class OrderDetailModule_ProvideAdEntranceViewFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * Set once at class initialization; when assertions are enabled it is false, and a null module
     * makes the constructor throw AssertionError.
     */
    private static final boolean $assertionsOff;
    private final OrderDetailModule module;

    @Override
    public Object get() {
        return provide();
    }

    static {
        ReportUtil.addClassCallTime(509984097);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderDetailModule_ProvideAdEntranceViewFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModule_ProvideAdEntranceViewFactory(OrderDetailModule orderDetailModule) {
        if ($assertionsOff || orderDetailModule != null) {
            this.module = orderDetailModule;
            return;
        }
        throw new AssertionError();
    }

    public AdEntranceView provide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39726")) {
            return (AdEntranceView) change.ipc$dispatch("39726", new Object[]{this});
        }
        // The factory holds no instance of its own, so each call returns whatever the module's
        // createInstance call yields.
        return this.module.provideAdEntranceView();
    }

    public static Factory<AdEntranceView> create(OrderDetailModule orderDetailModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39722")) {
            return (Factory) change.ipc$dispatch("39722", new Object[]{orderDetailModule});
        }
        return new OrderDetailModule_ProvideAdEntranceViewFactory(orderDetailModule);
    }
}
