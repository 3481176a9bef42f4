/*
 * Dagger factory for PindanStore. Each get() calls PindanActivityModule.provideShareHelper, which
 * casts the service manager's local service registered for PindanStore, so no instance is held
 * here.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.PindanStore;

public final class PindanShareHelperFactory implements Factory<PindanStore> {
    private final PindanActivityModule module;

    public PindanShareHelperFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanStore get() {
        return module.provideShareHelper();
    }

    public static Factory<PindanStore> create(PindanActivityModule module) {
        return new PindanShareHelperFactory(module);
    }
}
