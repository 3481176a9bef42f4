/*
 * Supplies an OrderCache for dependency injection by asking a CheckoutActivity3_DaggerModule for
 * one on each get call, and create wraps a module in a new factory. Both methods first read the
 * shared static $ipChange hook. When it holds an IpChange, they pass the call to its ipc$dispatch
 * instead of running their own body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class CheckoutActivity3_DaggerModule_ProvideOrderCacheFactory implements Factory<OrderCache> {
    static {
        ReportUtil.addClassCallTime(-1190647020);
        ReportUtil.addClassCallTime(-1220739);
    }

    public static transient volatile IpChange $ipChange;
    private final CheckoutActivity3_DaggerModule module;

    public CheckoutActivity3_DaggerModule_ProvideOrderCacheFactory(CheckoutActivity3_DaggerModule module) {
        // The assert only runs when assertions are enabled; otherwise a null module is stored and
        // get fails later with a NullPointerException.
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderCache get() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideOrderCache() : (OrderCache) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
    }

    public static Factory<OrderCache> create(CheckoutActivity3_DaggerModule module) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutActivity3_DaggerModule_ProvideOrderCacheFactory(module) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/CheckoutActivity3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
