package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

/**
 * Delegates every get() to PindanCartModule.provideState with no caching, so each call repeats the
 * lookup.
 */
public final class PindanCartModule_ProvideStateFactory implements Factory<PindanManager.PeopleStore> {
    private final PindanCartModule module;

    public PindanCartModule_ProvideStateFactory(PindanCartModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanManager.PeopleStore get() {
        return provideState();
    }

    public PindanManager.PeopleStore provideState() {
        return this.module.provideState();
    }

    public static Factory<PindanManager.PeopleStore> create(PindanCartModule module) {
        return new PindanCartModule_ProvideStateFactory(module);
    }
}
