/*
 * Hands out an Activity by forwarding every get call to the module's provideActivity; nothing is
 * cached, so each request repeats the lookup.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.internal.Factory;

public final class CancelOrderFeedbackActivityFactory implements Factory<Activity> {
    private final CancelOrderFeedbackModule module;

    @Override
    public Activity get() {
        return provideValue();

    }

    public CancelOrderFeedbackActivityFactory(CancelOrderFeedbackModule module) {
        // Checked only when Java assertions are enabled; otherwise a null module fails later, in
        // provideValue.
        assert module != null;

        this.module = module;
    }

    public Activity provideValue() {
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(CancelOrderFeedbackModule module) {
        return new CancelOrderFeedbackActivityFactory(module);
    }
}
