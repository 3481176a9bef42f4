/*
 * Dagger factory for the Fragment whose get() delegates to ChoiceShopMenuModule.provideFragment on
 * every call and caches nothing.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

public final class ChoiceShopMenuFragmentFactory implements Factory<Fragment> {
    private final ChoiceShopMenuModule module;

    public ChoiceShopMenuFragmentFactory(ChoiceShopMenuModule module) {
        // The assert only runs when assertions are enabled; otherwise a null module fails later,
        // in get().
        assert module != null;
        this.module = module;
    }

    @Override
    public Fragment get() {
        return module.provideFragment();
    }

    public static Factory<Fragment> create(ChoiceShopMenuModule module) {
        return new ChoiceShopMenuFragmentFactory(module);
    }
}
