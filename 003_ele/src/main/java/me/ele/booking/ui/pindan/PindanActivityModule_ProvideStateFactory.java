/*
 * Wraps PindanActivityModule.provideState as a Dagger Factory of the presenter. Each get() calls
 * the module again and stores nothing, so the presenter returned is whatever the activity
 * manager's scoped lookup holds at that time.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class PindanActivityModule_ProvideStateFactory implements Factory<PindanContracts.PindanPresenter> {
    private final PindanActivityModule module;

    public PindanActivityModule_ProvideStateFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanContracts.PindanPresenter get() {
        return provideState();
    }

    public PindanContracts.PindanPresenter provideState() {
        return this.module.provideState();
    }

    public static Factory<PindanContracts.PindanPresenter> create(PindanActivityModule module) {
        return new PindanActivityModule_ProvideStateFactory(module);
    }
}
