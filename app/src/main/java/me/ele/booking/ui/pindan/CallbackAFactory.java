/*
 * Supplies the PindanView for injection: get forwards to getCallbackA, which asks PindanModule for
 * the view from the activity scope on every call, with nothing cached here.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class CallbackAFactory implements Factory<PindanContracts.PindanView> {
    private final PindanModule module;

    public CallbackAFactory(PindanModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanContracts.PindanView get() {
        return getCallbackA();
    }

    public PindanContracts.PindanView getCallbackA() {
        return module.provideCallbackA();
    }

    public static Factory<PindanContracts.PindanView> create(PindanModule module) {
        return new CallbackAFactory(module);
    }
}
