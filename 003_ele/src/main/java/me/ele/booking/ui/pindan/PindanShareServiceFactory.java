/*
 * Dagger factory for PindanApi. Each get() delegates to PindanActivityModule.provideShareService,
 * which looks up and casts the local service for PindanApi on every call.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.PindanApi;

public final class PindanShareServiceFactory implements Factory<PindanApi> {
    private final PindanActivityModule module;

    public PindanShareServiceFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanApi get() {
        return module.provideShareService();
    }

    public static Factory<PindanApi> create(PindanActivityModule module) {
        return new PindanShareServiceFactory(module);
    }
}
