/*
 * Dagger factory for the shop id string. Each get() first pulls a Fragment from the injected
 * Provider and then passes it to ChoiceShopMenuModule.provideShopId, so every call repeats the
 * lookup with no caching.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceShopMenuShopIdFactory implements Factory<String> {
    private final ChoiceShopMenuModule module;
    private final Provider<Fragment> fragmentProvider;

    public ChoiceShopMenuShopIdFactory(ChoiceShopMenuModule module,
                                       Provider<Fragment> fragmentProvider) {
        // These asserts only run when assertions are enabled; otherwise null arguments fail later,
        // in get().
        assert module != null;
        this.module = module;
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public String get() {
        // The provider is queried on each call, so the id follows whichever Fragment it currently
        // returns.
        return module.provideShopId(fragmentProvider.get());
    }

    public static Factory<String> create(ChoiceShopMenuModule module, Provider<Fragment> fragmentProvider) {
        return new ChoiceShopMenuShopIdFactory(module, fragmentProvider);
    }
}
