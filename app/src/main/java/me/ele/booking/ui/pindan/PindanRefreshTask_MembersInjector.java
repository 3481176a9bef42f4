/*
 * Injects a PindanRefreshTask by filling its presenter and manager fields from two providers.
 * create is the static way to build the injector.
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PindanRefreshTask_MembersInjector implements MembersInjector<PindanRefreshTask> {
    private final Provider<PindanContracts.PindanPresenter> presenterProvider;

    private final Provider<PindanManager> managerProvider;

    public PindanRefreshTask_MembersInjector(Provider<PindanContracts.PindanPresenter> presenterProvider, Provider<PindanManager> managerProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
    }

    @Override
    public void injectMembers(PindanRefreshTask instance) {
        // A null target throws before either provider is called, so nothing is half-injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The presenter is fetched before the manager. Both providers are queried on each
        // injection, so whether instances are shared depends on what each provider returns.
        instance.presenter = (PindanContracts.PindanPresenter) this.presenterProvider.get();
        instance.manager = (PindanManager) this.managerProvider.get();
    }

    public static MembersInjector<PindanRefreshTask> create(Provider<PindanContracts.PindanPresenter> presenterProvider, Provider<PindanManager> managerProvider) {
        return new PindanRefreshTask_MembersInjector(presenterProvider, managerProvider);
    }
}
