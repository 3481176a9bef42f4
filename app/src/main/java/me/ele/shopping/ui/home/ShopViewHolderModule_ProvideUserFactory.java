/*
 * Factory<UserService2> over ShopViewHolderModule: get() delegates to provide(), which calls
 * module.provideUser() and its find lookup each time.
 */
package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ShopViewHolderModule_ProvideUserFactory implements Factory<UserService2> {
    private final ShopViewHolderModule module;

    @Override
    public UserService2 get() {
        return provide();
    }

    public ShopViewHolderModule_ProvideUserFactory(ShopViewHolderModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService2 provide() {
        return module.provideUser();
    }

    /**
     * Builds a new factory on every call; callers wanting one shared instance must keep the
     * result.
     */
    public static Factory<UserService2> create(ShopViewHolderModule module) {
        return new ShopViewHolderModule_ProvideUserFactory(module);
    }
}
