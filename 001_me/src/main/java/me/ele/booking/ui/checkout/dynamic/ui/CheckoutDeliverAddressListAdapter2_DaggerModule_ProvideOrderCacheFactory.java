/*
 * Supplies OrderCache objects to Dagger by calling provideOrderCache() on the module bound at
 * construction, with no caching in the factory itself. The static create() builds such a factory,
 * and both get() and create() first give way to the $ipChange hook when that field is set.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    /**
     * Shared by every instance: when non-null, get() and create() pass a method signature string
     * and their arguments to its ipc$dispatch and return the result cast to the expected type.
     */
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final CheckoutDeliverAddressListAdapter2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(-1487325260);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    public CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideOrderCacheFactory(CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        // A null module throws AssertionError only when assertions are enabled for this class;
        // otherwise it is stored as given.
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override // javax.inject.Provider
    public OrderCache get() {
        IpChange ipChange = $ipChange;
        // The module is asked on each call, so whether callers share one OrderCache depends on
        // provideOrderCache(), not on this factory.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideOrderCache() : (OrderCache) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }

    public static Factory<OrderCache> create(CheckoutDeliverAddressListAdapter2_DaggerModule module) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutDeliverAddressListAdapter2_DaggerModule_ProvideOrderCacheFactory(module) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListAdapter2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
