/*
 * Supplies a String by handing the Activity from its provider to the module's provideRankId on
 * each get.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceModuleStringFactory1 implements Factory<String> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceModuleStringFactory1(ChoiceShopActivityModule module,
                                      Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        // Several classes in this package are Factory<String>, so the type alone does not tell
        // them apart; only the module method called here does.
        return module.provideRankId(activityProvider.get());
    }

    public static Factory<String> create(ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceModuleStringFactory1(module, activityProvider);
    }
}
