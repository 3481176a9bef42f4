/*
 * Factory that returns AppBizModule.provideUserService() on each get(), repeating the container's
 * service lookup every time; the members injector calls it once per injection.
 */
package me.ele.application.biz;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ProvideUserServiceFactory implements Factory<UserService> {
    private final AppBizModule module;

    public ProvideUserServiceFactory(AppBizModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService get() {
        return module.provideUserService();
    }

    public static Factory<UserService> create(AppBizModule module) {
        return new ProvideUserServiceFactory(module);
    }
}
