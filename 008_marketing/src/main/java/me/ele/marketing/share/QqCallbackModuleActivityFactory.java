/*
 * Factory that hands out the Activity of a QqCallbackModule; each get calls the module's
 * provideActivity anew and keeps no result.
 */
package me.ele.marketing.share;

import android.app.Activity;

import dagger.internal.Factory;

public final class QqCallbackModuleActivityFactory implements Factory<Activity> {

    private final QqCallbackModule module;

    @Override
    public Activity get() {
        return provideActivity();
    }

    public QqCallbackModuleActivityFactory(QqCallbackModule module) {
        // The module must be non-null; this assert only runs when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public Activity provideActivity() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(QqCallbackModule module) {
        return new QqCallbackModuleActivityFactory(module);
    }
}
