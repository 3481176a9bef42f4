/*
 * Dagger factory that hands out OrderApi by passing each request to a wrapped
 * AfterSaleDialogModule. The static create method builds the factory. get goes through
 * provideOrderBiz to the module's own provider, so every call yields whatever that module creates.
 */
package me.ele.order.ui.detail.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class AfterSaleDialogModuleFactory implements Factory<OrderApi> {

    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which switches off the constructor's null
     * check.
     */
    private static final boolean $assertionsOff;
    private final AfterSaleDialogModule module;

    @Override
    public OrderApi get() {
        return provideOrderBiz();
    }

    static {
        ReportUtil.addClassCallTime(-73485171);
        ReportUtil.addClassCallTime(-1220739);
        boolean z;
        if (!AfterSaleDialogModuleFactory.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        $assertionsOff = z;
    }

    public AfterSaleDialogModuleFactory(AfterSaleDialogModule module2) {
        // With assertions enabled, a null module fails here with AssertionError. With them off,
        // null is stored, and get later fails with a NullPointerException when it reaches
        // this.module.
        if (!$assertionsOff && module2 == null) {
            throw new AssertionError();
        }
        this.module = module2;
    }

    public OrderApi provideOrderBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40625")) {
            return (OrderApi) ipChange.ipc$dispatch("40625", new Object[]{this});
        }
        return this.module.provideOrderBiz();
    }

    public static Factory<OrderApi> create(AfterSaleDialogModule module2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40614")) {
            // A registered replacement for this id builds the factory instead, and its result is
            // cast to Factory.
            return (Factory) ipChange.ipc$dispatch("40614", new Object[]{module2});
        }
        return new AfterSaleDialogModuleFactory(module2);
    }
}
