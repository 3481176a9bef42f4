/*
 * Dagger factory for AccountFacade that keeps no cached value, so every get call reaches
 * OrderModule.provideAccountService again. That method's singleton lookup decides which instance
 * callers receive.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class OrderModuleProvideAccountFactory implements Factory<AccountFacade> {
    private final OrderModule module;

    public OrderModuleProvideAccountFactory(OrderModule module) {
        // This null check runs only when JVM assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountFacade provideAccountService() {
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(OrderModule module) {
        return new OrderModuleProvideAccountFactory(module);
    }
}
