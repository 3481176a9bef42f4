/*
 * Supplies the PindanPresenter for injection: get forwards to getCallbackB, which asks
 * PindanModule for the presenter from the activity scope on every call, with no caching in this
 * factory.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class CallbackBFactory implements Factory<PindanContracts.PindanPresenter> {
    private final PindanModule module;

    public CallbackBFactory(PindanModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanContracts.PindanPresenter get() {
        return getCallbackB();
    }

    public PindanContracts.PindanPresenter getCallbackB() {
        return module.provideCallbackB();
    }

    public static Factory<PindanContracts.PindanPresenter> create(PindanModule module) {
        return new CallbackBFactory(module);
    }
}
