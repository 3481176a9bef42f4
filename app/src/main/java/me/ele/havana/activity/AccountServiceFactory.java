/*
 * Dagger factory that supplies an AccountProxy by forwarding every get() call to
 * ActivityModule.provideAccountService; create() is a static shortcut for the constructor.
 */
package me.ele.havana.activity;

import dagger.internal.Factory;

import me.ele.service.account.AccountProxy;

public final class AccountServiceFactory implements Factory<AccountProxy>
{
    private final ActivityModule module;

    public AccountServiceFactory(ActivityModule module)
    {
        // The null check is an assert, so it only runs when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountProxy get()
    {
        return module.provideAccountService();
    }

    public static Factory<AccountProxy> create(ActivityModule module)
    {
        return new AccountServiceFactory(module); 
    }
}
