/*
 * Dagger factory for UserService2: every get calls ServiceModule.provideService anew, without
 * caching, so injection sees what the module's lookup returns at that moment.
 */
package me.ele.shopping.dynamiccomponents.biz.model;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ServiceFactory implements Factory<UserService2> {
    private final ServiceModule module;

    public ServiceFactory(ServiceModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return provideService();
    }

    public UserService2 provideService() {
        return module.provideService();
    }

    public static Factory<UserService2> create(ServiceModule module) {
        return new ServiceFactory(module);
    }
}
