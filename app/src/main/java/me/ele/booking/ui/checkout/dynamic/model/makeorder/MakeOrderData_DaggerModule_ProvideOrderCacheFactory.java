/*
 * Adapts the module's provideOrderCache method to Dagger's Factory interface, so the component and
 * the members injector can obtain OrderCache through a Provider. create makes a new factory for
 * each module passed in, and get delegates to that module on every call with no caching of its
 * own.
 */
package me.ele.booking.ui.checkout.dynamic.model.makeorder;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class MakeOrderData_DaggerModule_ProvideOrderCacheFactory implements
        Factory<OrderCache> {
    // Hot-patch hook: when set, each method hands its call to it instead of running its own body.
    public static transient volatile IpChange $ipChange;

    /**
     * Fixed at construction; every get() call goes to this one module.
     */
    private final MakeOrderData_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1329122872);
        ReportUtil.addClassCallTime(-1220739);
    }

    public MakeOrderData_DaggerModule_ProvideOrderCacheFactory(MakeOrderData_DaggerModule module) {
        // Checked only when assertions are enabled. Otherwise a null module shows up later as a
        // NullPointerException in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public OrderCache get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (OrderCache) ipChange.ipc$dispatch("get.()Lme/ele/booking/biz/OrderCache;", new Object[]{this});
        }
        return module.provideOrderCache();
    }

    public static Factory<OrderCache> create(MakeOrderData_DaggerModule module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Static method, so the hook receives only the module and no instance.
            return (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/model/makeorder/MakeOrderData_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
        }
        return new MakeOrderData_DaggerModule_ProvideOrderCacheFactory(module);
    }
}
