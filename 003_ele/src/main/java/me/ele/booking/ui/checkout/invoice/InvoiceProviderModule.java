/*
 * Dagger module for InvoiceProviderFragment. It wraps the fragment in a ServiceLocator once and
 * serves the BookingService and the UserService from that locator's services.
 */
package me.ele.booking.ui.checkout.invoice;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.ServiceLocator;
import me.ele.booking.biz.biz.BookingService;

@Module
public class InvoiceProviderModule {
  protected final ServiceLocator activityHolder;

  public InvoiceProviderModule(final Fragment fragment) {
    this.activityHolder = ServiceLocator.of(fragment);
  }

  @Provides
  public BookingService provideBizService() {
    // The booking service is fetched with obtain, while the account uses get.
    return (BookingService) activityHolder.services().obtain(BookingService.class);
  }

  @Provides
  public UserService provideAccount() {
    return (UserService) activityHolder.services().get(UserService.class);
  }
}
