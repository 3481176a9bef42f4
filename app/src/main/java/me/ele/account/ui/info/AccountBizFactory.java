/*
 * Dagger factory that supplies an AccountBizApi by forwarding each get() call to the module's
 * provideAccountBiz(). It keeps no state besides the module, so whether the same instance is
 * reused depends on the module.
 */
package me.ele.account.ui.info;

import dagger.internal.Factory;

import me.ele.account.biz.AccountBizApi;

public final class AccountBizFactory implements Factory<AccountBizApi> {
    private final AccountInfoModule module;

    public AccountBizFactory(AccountInfoModule module) {
        // This assert only runs when the JVM enables assertions, so otherwise a null module only
        // fails later, in provideAccountBiz().
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountBizApi get() {
        return provideAccountBiz();
    }

    public AccountBizApi provideAccountBiz() {
        return module.provideAccountBiz();
    }

    public static Factory<AccountBizApi> create(AccountInfoModule module) {
        return new AccountBizFactory(module);
    }
}
