/*
 * Dagger factory that hands out UserService by delegating to ServiceModule.provideClient on every
 * get, with no caching, so each request reaches the module's registry lookup.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ClientFactory implements Factory<UserService> {
    private final ServiceModule module;

    public ClientFactory(ServiceModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideClient();
    }

    public UserService provideClient() {
        return module.provideClient();
    }

    public static Factory<UserService> create(ServiceModule module) {
        return new ClientFactory(module);
    }
}
