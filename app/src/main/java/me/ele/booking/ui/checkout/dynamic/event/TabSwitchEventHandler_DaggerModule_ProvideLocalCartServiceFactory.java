/*
 * Adapts the module's provideLocalCartService to Dagger's Factory interface. The create method
 * wraps a module in a new factory, and each get call delegates to that module, so the factory
 * caches nothing and returns whatever the module returns.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.cart.LocalCartService;

public final class TabSwitchEventHandler_DaggerModule_ProvideLocalCartServiceFactory implements Factory<LocalCartService> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final TabSwitchEventHandler_DaggerModule module;

    static {
        ReportUtil.addClassCallTime(1005214833);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsDisabled = !TabSwitchEventHandler_DaggerModule_ProvideLocalCartServiceFactory.class
                .desiredAssertionStatus();
    }

    public TabSwitchEventHandler_DaggerModule_ProvideLocalCartServiceFactory(TabSwitchEventHandler_DaggerModule module) {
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
    public LocalCartService get() {
        IpChange change = $ipChange;
        // When a hook object is set in $ipChange, the call goes to its ipc$dispatch with a method
        // descriptor and this instance, and that result is returned in place of the module's.
        if (change != null && change instanceof IpChange) {
            return (LocalCartService) change.ipc$dispatch("get.()Lme/ele/service/cart/e;", new Object[]{this});
        }
        return this.module.provideLocalCartService();
    }

    public static Factory<LocalCartService> create(TabSwitchEventHandler_DaggerModule module) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Factory) change.ipc$dispatch("create.(Lme/ele/booking/ui/checkout/dynamic/event/TabSwitchEventHandler_DaggerModule;)Ldagger/internal/Factory;",
                    new Object[]{module});
        }
        return new TabSwitchEventHandler_DaggerModule_ProvideLocalCartServiceFactory(module);
    }
}
