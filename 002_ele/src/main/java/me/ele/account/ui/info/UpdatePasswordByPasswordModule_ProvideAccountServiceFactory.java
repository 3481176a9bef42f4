/*
 * Adapts UpdatePasswordByPasswordModule to Dagger's Factory. Every get delegates to
 * provideAccountService, and nothing is cached here.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class UpdatePasswordByPasswordModule_ProvideAccountServiceFactory implements Factory<AccountService> {
    private final UpdatePasswordByPasswordModule module;

    @java.lang.Override
    public AccountService get() {
        return module.provideAccountService();
    }

    /**
     * The non-null check on module runs only with assertions enabled.
     */
    public UpdatePasswordByPasswordModule_ProvideAccountServiceFactory(UpdatePasswordByPasswordModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<AccountService> create(UpdatePasswordByPasswordModule module) {
        return new UpdatePasswordByPasswordModule_ProvideAccountServiceFactory(module);
    }
}
