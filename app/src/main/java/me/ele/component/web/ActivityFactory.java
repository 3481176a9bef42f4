/*
 * Dagger factory that supplies the Activity held by the WebModule by calling getActivity() on each
 * get(). The module is asserted non-null only when assertions are enabled.
 */
package me.ele.component.web;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory {
    private final WebModule module;

    public ActivityFactory(WebModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        return module.getActivity();
    }

    public static Factory<Activity> create(WebModule module) {
        return new ActivityFactory(module);
    }
}
