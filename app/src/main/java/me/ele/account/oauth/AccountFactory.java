/*
 * Wraps ActivityModule.provideAccount as a Dagger Factory; each get call goes back to the module
 * and nothing is cached here.
 */
package me.ele.account.oauth;

import dagger.internal.Factory;

import me.ele.account.biz.ClientConfigApi;

public final class AccountFactory implements Factory<ClientConfigApi> {
    private final ActivityModule module;

    public AccountFactory(ActivityModule module) {
        // Checked only when Java assertions are enabled; otherwise a null module fails later,
        // inside get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ClientConfigApi get() {
        return module.provideAccount();
    }

    public static Factory<ClientConfigApi> create(ActivityModule module) {
        return new AccountFactory(module);
    }

}
