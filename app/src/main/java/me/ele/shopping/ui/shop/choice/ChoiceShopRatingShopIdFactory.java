/*
 * Dagger factory for the shop_id string: each provide() first pulls a Fragment from
 * fragmentProvider and passes it to ChoiceShopRatingModule.provideShopId. The id is therefore
 * resolved on every call, using whatever fragment the provider yields at that moment.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceShopRatingShopIdFactory implements Factory<String> {
    private final ChoiceShopRatingModule module;
    private final Provider<Fragment> fragmentProvider;

    /**
     * Both arguments are checked for null only when Java assertions are enabled.
     */
    public ChoiceShopRatingShopIdFactory(ChoiceShopRatingModule module, Provider<Fragment> fragmentProvider) {
        assert module != null;
        this.module = module;
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public String get() {
        return provide();
    }

    public String provide() {
        return this.module.provideShopId((Fragment) this.fragmentProvider.get());
    }

    public static Factory<String> create(ChoiceShopRatingModule module, Provider<Fragment> fragmentProvider) {
        return new ChoiceShopRatingShopIdFactory(module, fragmentProvider);
    }
}
