/*
 * Wraps a module as a Dagger Factory for the user service: create builds the factory, and each get
 * call delegates to the module, so every call does a fresh locator lookup.
 */
package me.ele.shopping.ui.ugc;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ShopCommentModuleUserServiceFactory implements Factory<UserService2> {
    private final ShopCommentModule module;

    public ShopCommentModuleUserServiceFactory(ShopCommentModule module) {
        // The assert only runs when Java assertions are enabled; otherwise a null module surfaces
        // at the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return provideUserService();
    }

    public UserService2 provideUserService() {
        return module.provideUserService();
    }

    public static Factory<UserService2> create(ShopCommentModule module) {
        return new ShopCommentModuleUserServiceFactory(module);
    }
}
