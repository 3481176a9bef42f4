/*
 * Supplies OrderCache to the injection graph by calling the module's provideOrderCache on each
 * get. The factory holds only the module, which the constructor stores after a null check guarded
 * by assertions, and create passes it straight to the constructor. When $ipChange is non-null, get
 * and create return the result of ipc$dispatch, cast to OrderCache or Factory.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class CheckoutDeliverAddressListActivity2_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final CheckoutDeliverAddressListActivity2_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(303141584);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !CheckoutDeliverAddressListActivity2_DaggerModule_ProvideOrderCacheFactory.class.desiredAssertionStatus();
    }

    public CheckoutDeliverAddressListActivity2_DaggerModule_ProvideOrderCacheFactory(CheckoutDeliverAddressListActivity2_DaggerModule module) {
        // With assertions disabled, a null module is stored here and only fails later, when get
        // calls a method on it and NullPointerException is thrown.
        boolean notNull = true;
        if (!$assertionsDisabled) {
            if (module == null) {
                notNull = false;
            }
            if (!notNull) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    @Override
    public OrderCache get() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (OrderCache) change.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        // There is no scoping at this level: two get calls make two provideOrderCache calls.
        return this.module.provideOrderCache();
    }

    public static Factory<OrderCache> create(CheckoutDeliverAddressListActivity2_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/ui/CheckoutDeliverAddressListActivity2_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new CheckoutDeliverAddressListActivity2_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
