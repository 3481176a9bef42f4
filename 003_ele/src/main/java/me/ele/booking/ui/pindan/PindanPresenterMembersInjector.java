/*
 * Fills the seven injected fields of a PindanPresenter from the providers given at construction,
 * one provider per field. injectMembers asks each provider for a value on every call, so a second
 * call may replace the presenter's dependencies with new instances, depending on the providers.
 * The providers are read in the same order in which the presenter declares its fields.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.PindanApi;
import me.ele.PindanStore;
import me.ele.ShareService;
import me.ele.booking.biz.biz.PindanBiz;

public final class PindanPresenterMembersInjector implements MembersInjector<PindanPresenter> {
    private final Provider<PindanBiz> bizServiceProvider;
    private final Provider<ShareService> trackerProvider;
    private final Provider<PindanStore> shareHelperProvider;
    private final Provider<PindanApi> shareServiceProvider;
    private final Provider<PindanManager> cartProvider;
    private final Provider<CartService> cartStoreProvider;
    private final Provider<Activity> activityProvider;

    public PindanPresenterMembersInjector(Provider<PindanBiz> bizServiceProvider, Provider<ShareService> trackerProvider, Provider<PindanStore> shareHelperProvider, Provider<PindanApi> shareServiceProvider, Provider<PindanManager> cartProvider, Provider<CartService> cartStoreProvider, Provider<Activity> activityProvider) {
        // The null checks are Java asserts, so they run only with assertions enabled; without
        // them, a null provider fails later, inside injectMembers.
        assert bizServiceProvider != null;
        this.bizServiceProvider = bizServiceProvider;
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert shareHelperProvider != null;
        this.shareHelperProvider = shareHelperProvider;
        assert shareServiceProvider != null;
        this.shareServiceProvider = shareServiceProvider;
        assert cartProvider != null;
        this.cartProvider = cartProvider;
        assert cartStoreProvider != null;
        this.cartStoreProvider = cartStoreProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public void injectMembers(PindanPresenter instance) {
        // A null presenter is rejected before any provider is consulted, so no provider's get()
        // runs for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.bizService = bizServiceProvider.get();
        instance.tracker = trackerProvider.get();
        instance.shareHelper = shareHelperProvider.get();
        instance.shareService = shareServiceProvider.get();
        instance.cart = cartProvider.get();
        instance.cartStore = cartStoreProvider.get();
        // The activity comes from the provider at injection time, and the presenter keeps that
        // reference for its dialogs and request callbacks.
        instance.activity = activityProvider.get();
    }

    /**
     * Static entry point that calls the constructor with the same seven providers in the same
     * order.
     */
    public static MembersInjector<PindanPresenter> create(Provider<PindanBiz> bizServiceProvider, Provider<ShareService> trackerProvider, Provider<PindanStore> shareHelperProvider, Provider<PindanApi> shareServiceProvider, Provider<PindanManager> cartProvider, Provider<CartService> cartStoreProvider, Provider<Activity> activityProvider) {
        return new PindanPresenterMembersInjector(bizServiceProvider, trackerProvider, shareHelperProvider, shareServiceProvider, cartProvider, cartStoreProvider, activityProvider);
    }
}
