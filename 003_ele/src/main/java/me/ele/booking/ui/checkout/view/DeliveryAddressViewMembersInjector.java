/*
 * Sets the addressService field of a DeliveryAddressView. injectMembers rejects null, passes the
 * view to the RelativeLayout injector for superclass members, and then stores a UserService
 * freshly taken from the provider. The provider is queried on every call, so nothing is held
 * between injections.
 */
package me.ele.booking.ui.checkout.view;

import android.widget.RelativeLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class DeliveryAddressViewMembersInjector implements MembersInjector<DeliveryAddressView> {
    private final MembersInjector<RelativeLayout> layoutInjector;
    private final Provider<UserService> addressServiceProvider;

    public DeliveryAddressViewMembersInjector(
            MembersInjector<RelativeLayout> layoutInjector,
            Provider<UserService> addressServiceProvider) {
        assert layoutInjector != null;
        this.layoutInjector = layoutInjector;
        assert addressServiceProvider != null;
        this.addressServiceProvider = addressServiceProvider;
    }

    @Override
    public void injectMembers(DeliveryAddressView instance) {
        // Null is rejected before either collaborator is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are handled first; the component passes a no-op injector, so in
        // practice only addressService changes.
        layoutInjector.injectMembers(instance);
        instance.addressService = addressServiceProvider.get();
    }

    public static MembersInjector<DeliveryAddressView> create(
            MembersInjector<RelativeLayout> layoutInjector,
            Provider<UserService> addressServiceProvider) {
        return new DeliveryAddressViewMembersInjector(layoutInjector, addressServiceProvider);
    }
}
