/*
 * Wraps CheckoutModule.providePindanManager as a Dagger Factory of PindanCartRestorer, the type
 * CheckoutManager holds in its pindanManager field; each get is forwarded to the module with
 * nothing cached.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

import me.ele.booking.ui.pindan.PindanCartRestorer;

public final class PindanFactory implements Factory<PindanCartRestorer> {
    private final CheckoutModule module;

    public PindanFactory(CheckoutModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanCartRestorer get() {
        return module.providePindanManager();
    }

    public static Factory<PindanCartRestorer> create(CheckoutModule module) {
        return new PindanFactory(module);
    }
}
