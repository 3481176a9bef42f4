/*
 * Fills the six injected fields of PindanViewPresenter from six providers, with one get() per
 * field on each injectMembers call. Fields are set in this order: activity, cart, refresh task,
 * tracker, presenter, then cart service. A provider that throws therefore leaves every later field
 * unset. No supertype injector runs.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.UserService;

public final class PindanViewPresenter_MembersInjector implements MembersInjector<PindanViewPresenter> {
    private final Provider<Activity> activityProvider;

    private final Provider<PindanManager> cartProvider;

    private final Provider<PindanRefreshTask> refreshTaskProvider;

    private final Provider<CartService> trackerProvider;

    private final Provider<PindanContracts.PindanPresenter> presenterProvider;

    private final Provider<UserService> cartServiceProvider;

    /**
     * Each assert acts only when assertions are enabled. Without them, a null provider shows up as
     * a NullPointerException on the first injectMembers call. The parameter order matches create
     * and the assignment order below.
     */
    public PindanViewPresenter_MembersInjector(Provider<Activity> activityProvider, Provider<PindanManager> cartProvider, Provider<PindanRefreshTask> refreshTaskProvider, Provider<CartService> trackerProvider, Provider<PindanContracts.PindanPresenter> presenterProvider, Provider<UserService> cartServiceProvider) {
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert cartProvider != null;
        this.cartProvider = cartProvider;
        assert refreshTaskProvider != null;
        this.refreshTaskProvider = refreshTaskProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert cartServiceProvider != null;
        this.cartServiceProvider = cartServiceProvider;
    }

    @Override
    public void injectMembers(PindanViewPresenter instance) {
        // A null target throws before any provider is asked, so no lookups happen.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The activity is set first. The presenter's getActivity and getContext both return this
        // value, so its navigation and tracking calls depend on this provider.
        instance.activity = (Activity) this.activityProvider.get();
        instance.cart = (PindanManager) this.cartProvider.get();
        // The refresh task comes from its own provider. attachDialogs and detachDialogs start and
        // stop whichever task is injected here.
        instance.refreshTask = (PindanRefreshTask) this.refreshTaskProvider.get();
        instance.tracker = (CartService) this.trackerProvider.get();
        instance.presenter = (PindanContracts.PindanPresenter) this.presenterProvider.get();
        instance.cartService = (UserService) this.cartServiceProvider.get();
    }

    public static MembersInjector<PindanViewPresenter> create(Provider<Activity> activityProvider, Provider<PindanManager> cartProvider, Provider<PindanRefreshTask> refreshTaskProvider, Provider<CartService> trackerProvider, Provider<PindanContracts.PindanPresenter> presenterProvider, Provider<UserService> cartServiceProvider) {
        return new PindanViewPresenter_MembersInjector(activityProvider, cartProvider, refreshTaskProvider, trackerProvider, presenterProvider, cartServiceProvider);
    }
}
