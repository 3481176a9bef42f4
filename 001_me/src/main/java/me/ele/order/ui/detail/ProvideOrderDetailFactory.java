/*
 * Supplies the OrderDetailMenuContainerSwitcher by forwarding to OrderDetailModule.provideOrderUi.
 * The factory holds only the module and asks it again on every get() or provide() call. The
 * injector's switcherProvider source is of this type.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.ui.OrderDetailMenuContainerSwitcher;

public final class ProvideOrderDetailFactory implements Factory {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * Set once in the constructor. With assertions off, a null module is accepted here and the
     * first provide() throws NullPointerException.
     */
    private final OrderDetailModule module;

    static {
        ReportUtil.addClassCallTime(-388252290);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !ProvideOrderDetailFactory.class.desiredAssertionStatus();
    }

    @Override
    public Object get() {
        return provide();
    }

    public ProvideOrderDetailFactory(OrderDetailModule module) {
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public OrderDetailMenuContainerSwitcher provide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39670")) {
            return (OrderDetailMenuContainerSwitcher) ipChange.ipc$dispatch("39670", new Object[]{this});
        }
        // The module method is provideOrderUi, although the factory's name says order detail; the
        // return type is the switcher.
        return this.module.provideOrderUi();
    }

    /**
     * Each call builds a separate factory around the given module, under the same null rule as the
     * constructor.
     */
    public static Factory<OrderDetailMenuContainerSwitcher> create(OrderDetailModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39659")) {
            return (Factory) ipChange.ipc$dispatch("39659", new Object[]{module});
        }
        return new ProvideOrderDetailFactory(module);
    }
}
