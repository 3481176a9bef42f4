/*
 * Adapts the module's provideUserService method to Dagger's Factory interface; each get()
 * delegates to the stored module, so this factory adds no caching.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.internal.Factory;

import me.ele.service.account.AccountService;

public final class FatigueReportEventHandler_DaggerModule_ProvideUserServiceFactory implements Factory<AccountService> {
    public final FatigueReportEventHandler_DaggerModule module;

    public FatigueReportEventHandler_DaggerModule_ProvideUserServiceFactory(FatigueReportEventHandler_DaggerModule module) {
        // Checked only when assertions are enabled; otherwise a null module fails later, in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountService get() {
        return module.provideUserService();
    }

    public static Factory<AccountService> create(FatigueReportEventHandler_DaggerModule module) {
        return new FatigueReportEventHandler_DaggerModule_ProvideUserServiceFactory(module);
    }
}
