/*
 * Dagger factory for UserService bound to one ImOrderStatusModule. Each get() calls the module's
 * provideUserService again, and this class caches nothing between calls.
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ImOrderStatusModuleProvideUserServiceFactory implements Factory<UserService> {
    private final ImOrderStatusModule module;

    public ImOrderStatusModuleProvideUserServiceFactory(ImOrderStatusModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideUserService();
    }

    public UserService provideUserService() {
        return module.provideUserService();
    }

    public static Factory<UserService> create(ImOrderStatusModule module) {
        return new ImOrderStatusModuleProvideUserServiceFactory(module);
    }
}
