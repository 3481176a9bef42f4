/*
 * Supplies the Activity binding by forwarding every get() to SearchHongBaoModule.provideActivity,
 * so each call asks the module again and nothing is cached here.
 */
package me.ele.shopping.ui.search.hongbao;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final SearchHongBaoModule module;

    @Override
    public Activity get() {
        return createActivity();
    }

    public ActivityFactory(SearchHongBaoModule module) {
        // This null check runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public Activity createActivity() {
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(SearchHongBaoModule module) {
        return new ActivityFactory(module);
    }
}
