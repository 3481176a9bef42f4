/*
 * Supplies the Activity binding by forwarding every get() to CateActivityModule.provideActivity(),
 * with no caching, so each request reaches the module again.
 */
package me.ele.shopping.ui.shops.cate;

import android.app.Activity;

import dagger.internal.Factory;

public final class CateActivityActivityFactory implements Factory<Activity> {

    private final CateActivityModule module;

    public CateActivityActivityFactory(CateActivityModule module) {
        // This assert runs only when assertions are enabled; otherwise a null module goes
        // unnoticed until the first get() throws.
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
        return new CateActivityActivityFactory(module);
    }
}
