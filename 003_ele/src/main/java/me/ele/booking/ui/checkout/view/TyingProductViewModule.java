/*
 * Provides the two services a TyingProductView needs. The ServiceLocator is obtained from the
 * Application once in the constructor and is shared by both provide methods, each of which queries
 * the registry again on every call.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;

@Module
public class TyingProductViewModule {

    protected final ServiceLocator serviceLocator;

    public TyingProductViewModule(Application application) {
        serviceLocator = ServiceLocator.from(application);
    }

    @Provides
    public CheckoutManager provideBookingBizService() {
        return serviceLocator.getServiceRegistry().getService(CheckoutManager.class);
    }


    @Provides
    public BookingService provideBizFacade() {
        // Unlike the CheckoutManager lookup above, BookingService is fetched through getBizService
        // rather than getService.
        return serviceLocator.getServiceRegistry().getBizService(BookingService.class);
    }

}
