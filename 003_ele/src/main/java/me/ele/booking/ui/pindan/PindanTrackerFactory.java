/*
 * Dagger factory for ShareService. Each get() delegates to PindanActivityModule.provideTracker,
 * which returns the service manager's local service for ShareService, cast on every call.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.ShareService;

public final class PindanTrackerFactory implements Factory<ShareService> {
    private final PindanActivityModule module;

    public PindanTrackerFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShareService get() {
        return module.provideTracker();
    }

    public static Factory<ShareService> create(PindanActivityModule module) {
        return new PindanTrackerFactory(module);
    }
}
