/*
 * Wraps CheckoutModule.provideRestaurantApi as a Dagger Factory of BookingService, which
 * CheckoutManager receives in its restaurantApi field; every get call repeats the module's
 * registry lookup.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

public final class RestaurantServiceFactory implements Factory<BookingService> {
    private final CheckoutModule module;

    public RestaurantServiceFactory(CheckoutModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public BookingService get() {
        return module.provideRestaurantApi();
    }

    public static Factory<BookingService> create(CheckoutModule module) {
        return new RestaurantServiceFactory(module);
    }
}
