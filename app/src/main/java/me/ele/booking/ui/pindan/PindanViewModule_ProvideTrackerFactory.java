/*
 * Factory that forwards each get call to PindanViewModule.provideTracker and returns the
 * CartService found in the application manager. The constructor's assert catches a null module
 * only with assertions enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.CartService;

public final class PindanViewModule_ProvideTrackerFactory implements Factory<CartService> {
    private final PindanViewModule module;

    public PindanViewModule_ProvideTrackerFactory(PindanViewModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartService get() {
        return provideTracker();
    }

    public CartService provideTracker() {
        return this.module.provideTracker();
    }

    public static Factory<CartService> create(PindanViewModule module) {
        return new PindanViewModule_ProvideTrackerFactory(module);
    }
}
