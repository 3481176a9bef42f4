/*
 * Supplies the order-confirm view's services by asking a ServiceLocator bound to the Application.
 * Each provide method makes a fresh lookup or obtain call every time it is invoked.
 */
package me.ele.booking.ui.checkout;

import android.app.Application;

import dagger.Provides;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.CartService;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.ui.pindan.PindanCartRestorer;
import me.ele.ServiceLocator;

@dagger.Module
public class OrderConfirmViewModule {

  /**
   * Created once in the constructor and shared by all six provide methods.
   */
  protected final ServiceLocator bridge;

  public OrderConfirmViewModule(Application application) {
    bridge = ServiceLocator.of(application);
  }

  @Provides
  public OrderCache provideOrderCache() {
    // OrderCache, PindanCartRestorer, UserService and CartService are fetched with lookup, while
    // BookingService and UserService2 use obtain.
    return bridge.services().lookup(OrderCache.class);
  }

  @Provides
  public BookingService provideBookingService() {
    return bridge.services().obtain(BookingService.class);
  }

  @Provides
  public PindanCartRestorer providePindanService() {
    return bridge.services().lookup(PindanCartRestorer.class);
  }

  @Provides
  public UserService provideUserService() {
    return bridge.services().lookup(UserService.class);
  }

  @Provides
  public UserService2 provideUserService2() {
    return bridge.services().obtain(UserService2.class);
  }

  @Provides
  public CartService provideCartService() {
    return bridge.services().lookup(CartService.class);
  }

}
