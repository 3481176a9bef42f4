/*
 * Adapts ShareActivityModule.provideAppService to a Factory, so each get call asks the module for
 * the UserService again, without caching.
 */
package me.ele.shopping.ui.shop.share;

import dagger.internal.Factory;

import me.ele.UserService;

public final class AppServiceFactory implements Factory<UserService> {

    private final ShareActivityModule module;

    @Override
    public UserService get() {
        return provideAppService();
    }

    public AppServiceFactory(ShareActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService provideAppService() {
        return module.provideAppService();
    }

    /**
     * Used by DaggerShareActivityComponent.initialize to build the user service provider.
     */
    public static Factory<UserService> create(ShareActivityModule module) {
        return new AppServiceFactory(module);
    }

}
