/*
 * Factory whose get simply delegates to PindanCartModule.provideState, so each request repeats the
 * module's service lookup instead of caching. The constructor's assert rejects a null module only
 * when assertions are enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class PindanCartModule_ProvideStateFactory implements Factory<PindanManager.PindanPeopleStore> {
    private final PindanCartModule module;

    public PindanCartModule_ProvideStateFactory(PindanCartModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanManager.PindanPeopleStore get() {
        return provideState();
    }

    public PindanManager.PindanPeopleStore provideState() {
        return this.module.provideState();
    }

    public static Factory<PindanManager.PindanPeopleStore> create(PindanCartModule module) {
        return new PindanCartModule_ProvideStateFactory(module);
    }
}
