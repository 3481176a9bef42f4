package me.ele.shopping.ui.home;

import android.app.Activity;

import dagger.internal.Factory;

/**
 * Dagger factory for the home page's host activity; each get call reads it from the module again,
 * so the activity attached at that time is returned.
 */
public final class HomePageModuleActivityFactory implements Factory<Activity> {
    private final HomePageModule module;

    public HomePageModuleActivityFactory(HomePageModule module) {
        // Checked only with Java assertions on; otherwise a null module fails at the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(HomePageModule module) {
        return new HomePageModuleActivityFactory(module);
    }
}
