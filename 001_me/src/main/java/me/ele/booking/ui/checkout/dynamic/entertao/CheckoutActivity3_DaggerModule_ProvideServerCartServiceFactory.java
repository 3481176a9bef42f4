/*
 * Supplies a ServerCartService for dependency injection by calling provideServerCartService on the
 * stored module each time get runs. The factory keeps no copy of the result, so any reuse is up to
 * the module. As in the sibling factories, a non-null IpChange in $ipChange takes over both get
 * and create.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.ServerCartService;

public final class CheckoutActivity3_DaggerModule_ProvideServerCartServiceFactory implements Factory<ServerCartService> {
    static {
        // Reports the class's first use to ReportUtil under two ids; the second id is the same in
        // all three factories.
        ReportUtil.addClassCallTime(-1382600390);
        ReportUtil.addClassCallTime(-1220739);
    }

    /**
     * Static and shared by every instance, so setting it redirects get on all of them at once.
     */
    public static transient volatile IpChange $ipChange;
    private final CheckoutActivity3_DaggerModule module;

    public CheckoutActivity3_DaggerModule_ProvideServerCartServiceFactory(CheckoutActivity3_DaggerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ServerCartService get() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.module.provideServerCartService() : (ServerCartService) ipChange.ipc$dispatch("get.()Lme/ele/service/cart/g;", new Object[]{this});
    }

    public static Factory<ServerCartService> create(CheckoutActivity3_DaggerModule module) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CheckoutActivity3_DaggerModule_ProvideServerCartServiceFactory(module) : (Factory) ipChange.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/entertao/CheckoutActivity3_DaggerModule;)Ldagger/internal/Factory;", new Object[]{module});
    }
}
