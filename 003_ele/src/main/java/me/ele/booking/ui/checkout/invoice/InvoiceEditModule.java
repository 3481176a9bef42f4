/*
 * Dagger module that supplies InvoiceEditActivity's dependencies from a ServiceLocator built
 * around the activity. The two nullable extras, keyed current_invoice and edit_invoice, are
 * produced by giving the locator's services a factory that invokes a looked-up method on this
 * module with the activity. The activity itself, the booking service and the user service are read
 * from the same locator.
 */
package me.ele.booking.ui.checkout.invoice;

import android.app.Activity;
import android.support.annotation.Nullable;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.ExtraKey;
import me.ele.MethodInvoker;
import me.ele.MethodLookup;
import me.ele.ServiceLocator;
import me.ele.UserService;
import me.ele.booking.biz.biz.BookingService;
import me.ele.service.booking.model.InvoiceInfo;

@Module
public class InvoiceEditModule {
  /**
   * Created once from the constructor's activity and shared by every provider method below.
   */
  protected final ServiceLocator activityHolder;

  public InvoiceEditModule(final Activity activity) {
    this.activityHolder = ServiceLocator.of(activity);
  }

  @Provides
  @ExtraKey("current_invoice")
  @Nullable
  public String provideCurrentInvoice(final Activity activity) {
    // the value is resolved by invoking the method looked up for this provider
    final MethodLookup lookup = MethodLookup.of(this, new Class<?>[] { Activity.class });
    return (String) activityHolder.services().provide(new Factory<String>() {
      @Override
      public String get() {
        return (String) MethodInvoker.invoke(lookup, activity);
      }
    });
  }

  @Provides
  @ExtraKey("edit_invoice")
  @Nullable
  public InvoiceInfo provideEditInvoice(final Activity activity) {
    // This follows the same pattern as provideCurrentInvoice. The lookup is made right away, while
    // the invoke is deferred into the factory handed to provide.
    final MethodLookup lookup = MethodLookup.of(this, new Class<?>[] { Activity.class });
    return (InvoiceInfo) activityHolder.services().provide(new Factory<InvoiceInfo>() {
      @Override
      public InvoiceInfo get() {
        return (InvoiceInfo) MethodInvoker.invoke(lookup, activity);
      }
    });
  }

  @Provides
  public Activity provideActivity() {
    // The host is read back from the locator instead of keeping the constructor's activity in a
    // field.
    return (Activity) activityHolder.host().get();
  }

  @Provides
  public BookingService provideBizService() {
    // This uses obtain on the services, while provideAccount uses get.
    return (BookingService) activityHolder.services().obtain(BookingService.class);
  }

  @Provides
  public UserService provideAccount() {
    return (UserService) activityHolder.services().get(UserService.class);
  }
}
