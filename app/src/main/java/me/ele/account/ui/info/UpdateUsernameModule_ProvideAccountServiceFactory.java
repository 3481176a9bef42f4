/*
 * Adapts UpdateUsernameModule to the Factory interface, so each get call asks the module for an
 * AccountService. Nothing is cached, so repeated calls repeat the locator lookup.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.biz.AccountService;

public final class UpdateUsernameModule_ProvideAccountServiceFactory implements Factory<AccountService> {
    private final UpdateUsernameModule module;

    @java.lang.Override
    public AccountService get() {
        return module.provideAccountService();
    }

    public UpdateUsernameModule_ProvideAccountServiceFactory(UpdateUsernameModule module) {
        // This null check runs only when the JVM has assertions enabled.
        assert module != null;
        this.module = module;
    }

    public static Factory<AccountService> create(UpdateUsernameModule module) {
        return new UpdateUsernameModule_ProvideAccountServiceFactory(module);
    }
}
