/*
 * Factory that forwards each get call to PindanCartViewModule.provideCart, so no instance is
 * cached here. The constructor's assert catches a null module only when assertions are enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class PindanCartViewModule_ProvideCartFactory implements Factory<PindanManager> {
    private final PindanCartViewModule module;

    public PindanCartViewModule_ProvideCartFactory(PindanCartViewModule module) {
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

    public static Factory<PindanManager> create(PindanCartViewModule module) {
        return new PindanCartViewModule_ProvideCartFactory(module);
    }
}
