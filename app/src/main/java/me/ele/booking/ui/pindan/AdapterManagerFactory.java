/*
 * Wraps PindanAdapterModule as a Factory of PindanManager; get forwards to getManager, which asks
 * the module on every call, so any sharing of the manager comes from the module's lookup.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class AdapterManagerFactory implements Factory<PindanManager> {
    private final PindanAdapterModule module;

    public AdapterManagerFactory(PindanAdapterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanManager get() {
        return getManager();
    }

    public PindanManager getManager() {
        return module.provideManager();
    }

    public static Factory<PindanManager> create(PindanAdapterModule module) {
        return new AdapterManagerFactory(module);
    }
}
