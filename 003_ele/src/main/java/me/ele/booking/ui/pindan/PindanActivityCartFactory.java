/*
 * Dagger factory that supplies PindanManager from a PindanActivityModule. Each get() calls
 * provideCart and holds no instance, so every request goes back to the module's local-service
 * lookup.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class PindanActivityCartFactory implements Factory<PindanManager> {
    private final PindanActivityModule module;

    public PindanActivityCartFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanManager get() {
        return module.provideCart();
    }

    public static Factory<PindanManager> create(PindanActivityModule module) {
        return new PindanActivityCartFactory(module);
    }
}
