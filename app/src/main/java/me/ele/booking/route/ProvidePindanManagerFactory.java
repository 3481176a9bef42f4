/*
 * Wraps a PindanModule as a Dagger Factory for PindanManager; get delegates to
 * providePindanManager, which repeats the module's registry lookup on each call.
 */
package me.ele.booking.route;

import dagger.internal.Factory;

import me.ele.booking.ui.pindan.PindanManager;

public final class ProvidePindanManagerFactory implements Factory<PindanManager> {
    private final PindanModule module;

    public ProvidePindanManagerFactory(PindanModule module) {
        // With assertions disabled, a null module is accepted here and surfaces as a
        // NullPointerException on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanManager get() {
        return providePindanManager();
    }

    public PindanManager providePindanManager() {
        return module.providePindanManager();
    }

    public static Factory<PindanManager> create(PindanModule module) {
        return new ProvidePindanManagerFactory(module);
    }
}
