/*
 * Dagger factory for the Fragment binding: each get() calls
 * ChoiceShopRatingModule.provideFragment() afresh, with no caching, and the constructor's null
 * check runs only when Java assertions are enabled.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

public final class ChoiceShopRatingFragmentFactory implements Factory<Fragment> {
    private final ChoiceShopRatingModule module;

    public ChoiceShopRatingFragmentFactory(ChoiceShopRatingModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Fragment get() {
        return provide();
    }

    public Fragment provide() {
        return this.module.provideFragment();
    }

    public static Factory<Fragment> create(ChoiceShopRatingModule module) {
        return new ChoiceShopRatingFragmentFactory(module);
    }
}
