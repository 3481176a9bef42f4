/*
 * Fills a PindanActivity's fields. The BaseActivity members are injected first through the base
 * injector, and then six fields are each filled from their own provider. Every provider is asked
 * again on each injection, so any sharing of instances between injections depends on the providers
 * themselves.
 */
package me.ele.booking.ui.pindan;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartConfig;
import me.ele.base.ui.BaseActivity;

public final class PindanActivityMembersInjector implements MembersInjector<PindanActivity> {
    /**
     * Handles the superclass fields; it runs before the six assignments below.
     */
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<Boolean> fromRestoreProvider;
    private final Provider<String> rankIdProvider;
    private final Provider<PindanManager> managerProvider;
    private final Provider<PindanContracts.PindanView> callbackAProvider;
    private final Provider<PindanContracts.PindanPresenter> callbackBProvider;
    private final Provider<CartConfig> serviceProvider;

    public PindanActivityMembersInjector(
            MembersInjector<BaseActivity> baseInjector,
            Provider<Boolean> fromRestoreProvider, Provider<String> rankIdProvider, Provider<PindanManager> managerProvider, Provider<PindanContracts.PindanView> callbackAProvider, Provider<PindanContracts.PindanPresenter> callbackBProvider, Provider<CartConfig> serviceProvider) {
        // These asserts only run when assertions are enabled; without them, a null provider fails
        // later, at injection time.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert fromRestoreProvider != null;
        this.fromRestoreProvider = fromRestoreProvider;
        assert rankIdProvider != null;
        this.rankIdProvider = rankIdProvider;
        assert managerProvider != null;
        this.managerProvider = managerProvider;
        assert callbackAProvider != null;
        this.callbackAProvider = callbackAProvider;
        assert callbackBProvider != null;
        this.callbackBProvider = callbackBProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public void injectMembers(PindanActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(PindanActivity instance) {
        if (instance == null) {
            // A null target is rejected before any provider is consulted, so no provider work is
            // done for it.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base members go first, so the fields below are assigned after the superclass's.
        baseInjector.injectMembers(instance);
        instance.fromRestore = fromRestoreProvider.get();
        instance.rankId = rankIdProvider.get();
        instance.cart = managerProvider.get();
        // The presenter field receives the PindanView instance and the interactor field receives
        // the PindanPresenter instance. Keep this pairing in step with the two providers when
        // changing either one.
        instance.presenter = callbackAProvider.get();
        instance.interactor = callbackBProvider.get();
        // The session field receives the CartConfig from the module's app scope.
        instance.session = serviceProvider.get();
    }

    /**
     * This only forwards to the constructor, with the arguments in the same order.
     */
    public static MembersInjector<PindanActivity> create(
            MembersInjector<BaseActivity> baseInjector,
            Provider<Boolean> fromRestoreProvider, Provider<String> rankIdProvider, Provider<PindanManager> managerProvider, Provider<PindanContracts.PindanView> callbackAProvider, Provider<PindanContracts.PindanPresenter> callbackBProvider, Provider<CartConfig> serviceProvider) {
        return new PindanActivityMembersInjector(baseInjector, fromRestoreProvider, rankIdProvider, managerProvider, callbackAProvider, callbackBProvider, serviceProvider);
    }
}
