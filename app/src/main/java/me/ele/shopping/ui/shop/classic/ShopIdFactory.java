/*
 * Produces the shop id string by taking a fragment from the injected provider and passing it to
 * the module's shop-id method. That method hands the lookup to the locator's registry.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopIdFactory implements Factory<String> {
    private final FragmentModule module;
    private final Provider<Fragment> fragmentProvider;

    @Override
    public String get() {
        return getShopId();
    }

    public ShopIdFactory(FragmentModule module, Provider<Fragment> fragmentProvider) {
        assert module != null;
        this.module = module;
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
    }

    /**
     * The fragment provider is queried anew on each call, so two get() calls may resolve against
     * different fragments.
     */
    public String getShopId() {
        return this.module.provideShopId((Fragment) this.fragmentProvider.get());
    }

    public static Factory<String> create(FragmentModule module, Provider<Fragment> fragmentProvider) {
        return new ShopIdFactory(module, fragmentProvider);
    }
}
