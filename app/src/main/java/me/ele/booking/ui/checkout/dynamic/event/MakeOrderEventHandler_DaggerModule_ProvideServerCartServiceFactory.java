/*
 * Supplies ServerCartService instances to Dagger by calling
 * MakeOrderEventHandler_DaggerModule.provideServerCartService on every get(). create() is the
 * static entry point that wraps a module in a new factory. Both methods first read the static
 * $ipChange field, and when it is set they hand the call to its ipc$dispatch instead of running
 * their own body.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.ServerCartService;

public final class MakeOrderEventHandler_DaggerModule_ProvideServerCartServiceFactory implements Factory<ServerCartService> {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1425056208);
        ReportUtil.addClassCallTime(-1220739);
    }

    private final MakeOrderEventHandler_DaggerModule module;


    public MakeOrderEventHandler_DaggerModule_ProvideServerCartServiceFactory(MakeOrderEventHandler_DaggerModule module) {
        // The assert only runs when Java assertions are enabled; otherwise a null module is stored
        // and fails later with a NullPointerException in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public ServerCartService get() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (ServerCartService) change.ipc$dispatch("get.()Lme/ele/service/cart/g;", new Object[]{this})
                : module.provideServerCartService();
    }

    public static Factory<ServerCartService> create(MakeOrderEventHandler_DaggerModule module) {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange
                ? (Factory<ServerCartService>) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/MakeOrderEventHandler_DaggerModule;)Ldagger/internal/Factory;",
                new Object[]{module}) : new MakeOrderEventHandler_DaggerModule_ProvideServerCartServiceFactory(module);
    }
}
