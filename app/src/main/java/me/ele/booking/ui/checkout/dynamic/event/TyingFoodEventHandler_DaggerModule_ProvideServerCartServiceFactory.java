/*
 * Adapts the module's provideServerCartService to Dagger's Factory interface. The create method
 * wraps a module in a new factory, and each get call delegates to that module, so the factory
 * caches nothing and returns whatever the module returns.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.ServerCartService;

public final class TyingFoodEventHandler_DaggerModule_ProvideServerCartServiceFactory implements Factory<ServerCartService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final TyingFoodEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(661230325);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !TyingFoodEventHandler_DaggerModule_ProvideServerCartServiceFactory.class
                .desiredAssertionStatus();
    }

    public TyingFoodEventHandler_DaggerModule_ProvideServerCartServiceFactory(TyingFoodEventHandler_DaggerModule module) {
        // The null check runs only when assertions are enabled for this class. Otherwise a null
        // module is stored, and the failure appears later as a NullPointerException in get.
        if (!$assertionsDisabled) {
            if (module == null) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    @Override // javax.inject.Provider
    public ServerCartService get() {
        IpChange change = $ipChange;
        // When a hook object is set in $ipChange, the call goes to its ipc$dispatch with a method
        // descriptor and this instance, and that result is returned in place of the module's.
        if (change != null && change instanceof IpChange) {
            return (ServerCartService) change.ipc$dispatch("get.()Lme/ele/service/cart/g;", new Object[]{this});
        }
        return this.module.provideServerCartService();
    }

    public static Factory<ServerCartService> create(TyingFoodEventHandler_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/TyingFoodEventHandler_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        return new TyingFoodEventHandler_DaggerModule_ProvideServerCartServiceFactory(module);
    }
}
