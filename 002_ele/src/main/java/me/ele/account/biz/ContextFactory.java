/*
 * Supplies AccountInfo by delegating each get() to AccountBizModule.provideAccountInfo.
 */
package me.ele.account.biz;

import dagger.internal.Factory;

import me.ele.AccountInfo;

public final class ContextFactory implements Factory<AccountInfo> {

    private final AccountBizModule module;

    public ContextFactory(AccountBizModule module) {
        // With assertions disabled a null module is stored and fails on the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountInfo get() {
        return module.provideAccountInfo();
    }

    public static Factory<AccountInfo> create(AccountBizModule module) {
        return new ContextFactory(module);
    }
}
