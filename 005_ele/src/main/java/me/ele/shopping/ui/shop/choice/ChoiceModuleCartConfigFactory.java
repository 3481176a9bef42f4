/*
 * Supplies the CartConfig binding by delegating each get straight to the module's
 * provideCartConfig. Nothing is stored here, so any reuse of one instance is up to the module.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.internal.Factory;

import me.ele.CartConfig;

public final class ChoiceModuleCartConfigFactory implements Factory<CartConfig> {
    private final ChoiceShopActivityModule module;

    public ChoiceModuleCartConfigFactory(ChoiceShopActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartConfig get() {
        return module.provideCartConfig();
    }

    public static Factory<CartConfig> create(ChoiceShopActivityModule module) {
        return new ChoiceModuleCartConfigFactory(module);
    }
}
