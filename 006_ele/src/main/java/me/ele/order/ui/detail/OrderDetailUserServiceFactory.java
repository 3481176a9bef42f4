/*
 * Supplies UserService to the order-detail graph: each get() forwards to the module, which obtains
 * it through the locator's getInstance on each call.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.UserService;

public final class OrderDetailUserServiceFactory implements Factory<UserService> {
    private final OrderDetailModule module;

    @Override
    public UserService get() {
        return this.provideValue();
    }

    public OrderDetailUserServiceFactory(OrderDetailModule module) {
        // Checked only with assertions enabled; a null module otherwise fails at first use.
        assert module != null;

        this.module = module;
    }

    public UserService provideValue() {
        return this.module.provideUserService();
    }

    public static Factory<UserService> create(OrderDetailModule module) {
        return new OrderDetailUserServiceFactory(module);
    }
}
