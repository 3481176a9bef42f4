/*
 * Dagger factory that hands out the rebuy user service by calling the module's provider on every
 * get, with no caching of its own.
 */
package me.ele.order.ui.detail.status;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class RebuyServiceFactory implements Factory<UserService2> {
    private final RebuyButtonModule module;

    public RebuyServiceFactory(RebuyButtonModule module) {
        // Only checked when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return provideRebuyService();
    }

    public UserService2 provideRebuyService() {
        return module.provideRebuyService();
    }

    public static Factory<UserService2> create(RebuyButtonModule module) {
        return new RebuyServiceFactory(module);
    }
}
