/*
 * Supplies CheckoutManager, BookingService and UserService to the validate dialog's component.
 * Each one is looked up by class in the module's ServiceLocator and cast to its type on every
 * call.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;

@Module
public class MakeOrderValidateDialogModule {

    protected final ServiceLocator serviceManager;

    /**
     * The ServiceLocator is fetched from the application once per module instance.
     */
    public MakeOrderValidateDialogModule(Application application) {
        this.serviceManager = ServiceLocator.getInstance(application);
    }

    @Provides
    public CheckoutManager provideBookingService() {
        return (CheckoutManager) this.serviceManager.services().getService(CheckoutManager.class);
    }

    @Provides
    public BookingService provideValidationService() {
        // Unlike the other two providers, this one goes through obtainService rather than
        // getService. The unchecked cast throws ClassCastException if a different type is
        // registered.
        return (BookingService) this.serviceManager.services().obtainService(BookingService.class);
    }

    @Provides
    public UserService provideAppService() {
        return (UserService) this.serviceManager.services().getService(UserService.class);
    }

}
