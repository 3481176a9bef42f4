/*
 * Adapts PindanActivityModule.provideCart to Dagger's Factory. Each get() delegates to the module
 * and caches nothing, so it returns whatever the locator hands back at that moment.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class PindanActivityModule_ProvideCartFactory implements Factory<PindanManager> {
    private final PindanActivityModule module;

    public PindanActivityModule_ProvideCartFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanManager get() {
        return provideCart();
    }

    public PindanManager provideCart() {
        return this.module.provideCart();
    }

    public static Factory<PindanManager> create(PindanActivityModule module) {
        return new PindanActivityModule_ProvideCartFactory(module);
    }
}
