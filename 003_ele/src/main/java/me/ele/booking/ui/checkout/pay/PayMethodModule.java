package me.ele.booking.ui.checkout.pay;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceManager;
import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

/**
 * Supplies CheckoutManager, OrderCache and UserService to PayMethodViewHolder from a
 * ServiceManager registry built from the application.
 */
@Module
public class PayMethodModule {
    protected final ServiceManager serviceRegistry;

    public PayMethodModule(Application application) {
        serviceRegistry = ServiceManager.create(application);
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
