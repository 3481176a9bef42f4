/*
 * Factory that forwards each get call to PindanViewModule.provideCart and returns the looked-up
 * PindanManager without caching it. The constructor's assert rejects a null module only when
 * assertions are enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class PindanViewModule_ProvideCartFactory implements Factory<PindanManager> {
    private final PindanViewModule module;

    public PindanViewModule_ProvideCartFactory(PindanViewModule module) {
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

    public static Factory<PindanManager> create(PindanViewModule module) {
        return new PindanViewModule_ProvideCartFactory(module);
    }
}
