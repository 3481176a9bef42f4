/*
 * Dagger factory that supplies the Activity by handing each get() to
 * SearchActivityModule.provideActivity(). It keeps no cached instance, so every call asks the
 * module again.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.internal.Factory;

public final class SearchActivityFactory implements Factory<Activity> {
    private final SearchActivityModule module;

    @Override
    public Activity get() {
        return provide();
    }

    public SearchActivityFactory(SearchActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public Activity provide() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(SearchActivityModule module) {
        return new SearchActivityFactory(module);
    }
}
