package me.ele.booking.ui.checkout.pay;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.OrderActionService;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.booking.biz.biz.BookingService;

/**
 * Supplies the controller's three services from a ServiceLocator registry created from the
 * application passed to the constructor.
 */
@Module
public class PayModule {
    protected final ServiceLocator serviceRegistry;

    /**
     * Each module instance creates its own ServiceLocator.
     */
    public PayModule(Application application) {
        serviceRegistry = ServiceLocator.create(application);
    }

    @Provides
    public BookingService provideBizService() {
        return serviceRegistry.getRegistry().getService(BookingService.class);
    }

    @Provides
    public UserService provideUserService() {
        return serviceRegistry.getRegistry().findService(UserService.class);
    }

    @Provides
    public OrderActionService provideOrderActionService() {
        return serviceRegistry.getRegistry().getService(OrderActionService.class);
    }
}
