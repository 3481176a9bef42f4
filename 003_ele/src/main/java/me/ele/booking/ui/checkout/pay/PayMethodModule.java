/*
 * Each `@Provides` method is reached through its `Provide…Factory` class and looks its service up
 * with `findService` on the registry created in the constructor. No result is cached here, so each
 * request goes back to the registry.
 */
package me.ele.booking.ui.checkout.pay;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

/**
 * Supplies CheckoutManager, OrderCache and UserService to PayMethodViewHolder from a
 * ServiceLocator registry built from the application.
 */
@Module
public class PayMethodModule {
    /**
     * Created once per module instance and shared by all three provider methods.
     */
    protected final ServiceLocator serviceRegistry;

    public PayMethodModule(Application application) {
        serviceRegistry = ServiceLocator.create(application);
    }

    @Provides
    public CheckoutManager providePayService() {
        return serviceRegistry.getRegistry().findService(CheckoutManager.class);
    }

    @Provides
    public OrderCache provideOrderCache() {
        return serviceRegistry.getRegistry().findService(OrderCache.class);
    }

    @Provides
    public UserService provideUserService() {
        return serviceRegistry.getRegistry().findService(UserService.class);
    }
}
