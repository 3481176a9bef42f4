/*
 * Supplies the Activity to the choice shop graph by asking the wrapped ChoiceShopActivityModule on
 * every get call. The static create method is only a shortcut for the constructor.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

public final class ChoiceModuleActivityFactory implements Factory<Activity> {
    private final ChoiceShopActivityModule module;

    public ChoiceModuleActivityFactory(ChoiceShopActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(ChoiceShopActivityModule module) {
        return new ChoiceModuleActivityFactory(module);
    }
}
