/*
 * Adapts CateActivityModule to Dagger's Factory interface, so each get call asks the module for
 * its activity again, with no caching here.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityModuleFactory implements Factory<Activity> {

    private final CateActivityModule module;

    public ActivityModuleFactory(CateActivityModule module) {
        // The assert only checks when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(CateActivityModule module) {
        return new ActivityModuleFactory(module);
    }
}
