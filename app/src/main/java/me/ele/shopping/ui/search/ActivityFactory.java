/*
 * Dagger factory that yields the Activity held by a SearchActivityModule2; get() calls provide(),
 * which asks module.provideActivity() on every request, caching nothing.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
	private final SearchActivityModule2 module;

	public ActivityFactory(SearchActivityModule2 module) {
        assert module != null;
        this.module = module;
    }

	public Activity provide() {
        return this.module.provideActivity();
    }

	public static Factory<Activity> create(SearchActivityModule2 module) {
        return new ActivityFactory(module);
    }

	@Override
	public Activity get() {
		return provide();
	}
}
