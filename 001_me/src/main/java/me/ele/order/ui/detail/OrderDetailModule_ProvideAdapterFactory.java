/*
 * Dagger factory for OrderActionHandler that delegates each provide call to
 * OrderDetailModule.provideAdapter, which obtains the handler from the application scope's
 * createInstance. It keeps only the module. create and provide consult $ipChange first and forward
 * to its dispatch when the key is handled.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.ui.detail.adapter.OrderActionHandler;

public final class OrderDetailModule_ProvideAdapterFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * Negation of desiredAssertionStatus, fixed when the class initializes; when it is true, the
     * constructor stores a null module without complaint.
     */
    private static final boolean $assertionsOff;
    private final OrderDetailModule module;

    @Override
    public Object get() {
        return provide();
    }

    static {
        ReportUtil.addClassCallTime(-40858737);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderDetailModule_ProvideAdapterFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModule_ProvideAdapterFactory(OrderDetailModule orderDetailModule) {
        if ($assertionsOff || orderDetailModule != null) {
            this.module = orderDetailModule;
            return;
        }
        throw new AssertionError();
    }

    public OrderActionHandler provide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39597")) {
            return (OrderActionHandler) change.ipc$dispatch("39597", new Object[]{this});
        }
        // get() returns this same value, so callers of either method see the same behavior.
        return this.module.provideAdapter();
    }

    public static Factory<OrderActionHandler> create(OrderDetailModule orderDetailModule) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39585")) {
            return (Factory) change.ipc$dispatch("39585", new Object[]{orderDetailModule});
        }
        return new OrderDetailModule_ProvideAdapterFactory(orderDetailModule);
    }
}
