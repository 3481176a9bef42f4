/*
 * Dagger factory for UserService that passes every get() to ImMessageModule.provideUserService and
 * caches nothing itself, so any reuse of the service depends on the module and the service
 * manager.
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ImMessageModuleProvideUserServiceFactory implements Factory<UserService> {
    private final ImMessageModule module;

    public ImMessageModuleProvideUserServiceFactory(ImMessageModule module) {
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

    public static Factory<UserService> create(ImMessageModule module) {
        return new ImMessageModuleProvideUserServiceFactory(module);
    }
}
