/*
 * Supplies OrderSessionManager instances by forwarding to OrderDetailModule.provideUtils. Only the
 * module is kept, and every get() or provide() call asks it again. The injector's
 * orderUtilsProvider source, which fills the orderSessionManager field, is of this type.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.utils.OrderSessionManager;

public final class ProvideOrderUtilsFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Assigned once in the constructor. A null module is kept only when assertions are off, and
     * then the first provide() fails.
     */
    private final OrderDetailModule module;

    static {
        ReportUtil.addClassCallTime(1557904971);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ProvideOrderUtilsFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provide();
    }

    public ProvideOrderUtilsFactory(OrderDetailModule module) {
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public OrderSessionManager provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40883")) {
            return (OrderSessionManager) ipChange.ipc$dispatch("40883", new Object[]{this});
        }
        return this.module.provideUtils();
    }

    /**
     * Static wrapper around the constructor that returns a new factory for each call, with the
     * same null rule.
     */
    public static Factory<OrderSessionManager> create(OrderDetailModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40867")) {
            return (Factory) ipChange.ipc$dispatch("40867", new Object[]{module});
        }
        return new ProvideOrderUtilsFactory(module);
    }
}
