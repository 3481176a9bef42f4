/*
 * Supplies PindanManager from PindanModule through the Factory interface; get forwards to
 * getManager, which queries the module's app-scope lookup on every call rather than caching a
 * result.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class ManagerFactory implements Factory<PindanManager> {
    private final PindanModule module;

    public ManagerFactory(PindanModule module) {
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

    public static Factory<PindanManager> create(PindanModule module) {
        return new ManagerFactory(module);
    }
}
