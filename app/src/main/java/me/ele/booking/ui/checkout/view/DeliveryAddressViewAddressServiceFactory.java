/*
 * Supplies a UserService to Dagger by forwarding each get() to the module's provider method.
 */
package me.ele.booking.ui.checkout.view;

import dagger.internal.Factory;

import me.ele.UserService;

public final class DeliveryAddressViewAddressServiceFactory implements Factory<UserService> {
    private final DeliveryAddressViewModule module;

    public DeliveryAddressViewAddressServiceFactory(DeliveryAddressViewModule module) {
        // Java assertions run only when enabled, so otherwise a null module is stored and fails at
        // the first get().
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideDeliveryAddressService();
    }

    public UserService provideDeliveryAddressService() {
        return module.provideDeliveryAddressService();
    }

    public static Factory<UserService> create(DeliveryAddressViewModule module) {
        return new DeliveryAddressViewAddressServiceFactory(module);
    }
}
