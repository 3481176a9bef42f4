/*
 * Adapts AppModule2.provideUserManager into a Dagger Factory<UserService>; get() forwards every
 * request straight to the module.
 */
package me.ele.application;

import dagger.internal.Factory;

import me.ele.UserService;

public final class AppModuleUserManagerFactory implements Factory<UserService> {
    private final AppModule2 module;

    @Override
    public UserService get() {
        return provideUserManager();
    }

    public AppModuleUserManagerFactory(AppModule2 module) {
        // A null module passes when assertions are off and then throws NullPointerException at the
        // first get().
        assert module != null;
        this.module = module;
    }

    public UserService provideUserManager() {
        return module.provideUserManager();
    }

    public static Factory<UserService> create(AppModule2 module) {
        return new AppModuleUserManagerFactory(module);
    }
}
