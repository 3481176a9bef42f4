/*
 * Dagger Factory for UserService that forwards each get() call through createService to
 * OrdersFragmentModule.provideUserManager without keeping the result; the constructor's null check
 * runs only when Java assertions are enabled.
 */
package me.ele.order.ui.home;

import dagger.internal.Factory;

import me.ele.UserService;

public final class OrderServiceFactory implements Factory<UserService> {
    private final OrdersFragmentModule module;

    public UserService get() {
        return createService();
    }

    public OrderServiceFactory(OrdersFragmentModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService createService() {
        return module.provideUserManager();
    }

    public static Factory<UserService> create(OrdersFragmentModule module) {
        return new OrderServiceFactory(module);
    }
}
