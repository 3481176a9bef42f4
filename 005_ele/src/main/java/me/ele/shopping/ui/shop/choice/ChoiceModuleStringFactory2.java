/*
 * Supplies a String by resolving the Activity on each get and passing it to the module's
 * provideTargetSkuId.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceModuleStringFactory2 implements Factory<String> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceModuleStringFactory2(ChoiceShopActivityModule module,
                                      Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        // Injectors receive this factory only as a Provider<String>, so which string it yields is
        // fixed solely by this call and not by its type.
        return module.provideTargetSkuId(activityProvider.get());
    }

    public static Factory<String> create(ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceModuleStringFactory2(module, activityProvider);
    }
}
