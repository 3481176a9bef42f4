/*
 * Supplies UserService2 to the order-detail graph: each get() forwards to the module, which
 * fetches the service with the locator's getService on every call.
 */
package me.ele.order.ui.detail;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class OrderDetailUserService2Factory implements Factory<UserService2> {
    private final OrderDetailModule module;

    @Override
    public UserService2 get() {
        return provideValue();
    }

    public OrderDetailUserService2Factory(OrderDetailModule module) {
        // Checked only with assertions enabled; a null module otherwise fails at first use.
        assert module != null;

        this.module = module;
    }

    public UserService2 provideValue() {
        return this.module.provideUserService2();
    }

    public static Factory<UserService2> create(OrderDetailModule module) {
        return new OrderDetailUserService2Factory(module);
    }
}
