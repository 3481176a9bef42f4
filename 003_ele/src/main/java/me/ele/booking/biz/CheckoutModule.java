/*
 * Supplies checkout's services to dependency injection by looking each one up in the registry of a
 * ServiceLocator built from the Application. Lookups happen on every provider call, not once, so a
 * factory such as CartApiFactory gets the registry's current entry each time. Some services come
 * from get with a cast, others from the typed find.
 */
package me.ele.booking.biz;

import android.app.Application;

import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.CartService;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.ui.pindan.PindanCartRestorer;
import me.ele.service.cart.ServerCartService;

@dagger.Module
public class CheckoutModule {
    protected final ServiceLocator locator;

    /**
     * The locator is created once per module instance from the Application.
     */
    public CheckoutModule(Application app) {
        locator = ServiceLocator.create(app);
    }

    @Provides
    public OrderCache provideOrderCache() {
        // The cast throws ClassCastException if the registry holds an object of another type under
        // this key.
        return (OrderCache) locator.getRegistry().get(OrderCache.class);
    }

    @Provides
    public BookingService provideRestaurantApi() {
        return locator.getRegistry().find(BookingService.class);
    }

    @Provides
    public PindanCartRestorer providePindanManager() {
        return (PindanCartRestorer) locator.getRegistry().get(PindanCartRestorer.class);
    }

    @Provides
    public UserService provideLocationService() {
        return (UserService) locator.getRegistry().get(UserService.class);
    }

    @Provides
    public UserService2 provideUserService() {
        return locator.getRegistry().find(UserService2.class);
    }

    @Provides
    public CartService provideCartService() {
        return (CartService) locator.getRegistry().get(CartService.class);
    }

    @Provides
    public ServerCartService provideCartApi() {
        return (ServerCartService) locator.getRegistry().get(ServerCartService.class);
    }
}
