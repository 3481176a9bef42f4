/*
 * Dagger module for InvoiceInformationActivity. It wraps the activity in a ServiceLocator once and
 * serves the CheckoutManager, the BookingService and the UserService from that locator's services.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;

@Module
public class InvoiceInformationModule {
  protected final ServiceLocator activityHolder;

  public InvoiceInformationModule(final Activity activity) {
    this.activityHolder = ServiceLocator.of(activity);
  }

  @Provides
  public CheckoutManager provideBillingService() {
    return (CheckoutManager) activityHolder.services().get(CheckoutManager.class);
  }

  @Provides
  public BookingService provideBizService() {
    // The booking service comes through obtain, while the two other providers here use get.
    return (BookingService) activityHolder.services().obtain(BookingService.class);
  }

  @Provides
  public UserService provideAccount() {
    return (UserService) activityHolder.services().get(UserService.class);
  }
}
