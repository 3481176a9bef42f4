/*
 * Factory that forwards each get call to PindanViewModule.providePresenter, which looks up the
 * presenter as a scoped service of the activity manager. Nothing is cached. The constructor's
 * assert rejects a null module only when assertions are enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

public final class PindanViewModule_ProvidePresenterFactory implements Factory<PindanContracts.PindanPresenter> {
    private final PindanViewModule module;

    public PindanViewModule_ProvidePresenterFactory(PindanViewModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PindanContracts.PindanPresenter get() {
        return providePresenter();
    }

    public PindanContracts.PindanPresenter providePresenter() {
        return this.module.providePresenter();
    }

    public static Factory<PindanContracts.PindanPresenter> create(PindanViewModule module) {
        return new PindanViewModule_ProvidePresenterFactory(module);
    }
}
