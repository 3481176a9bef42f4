/*
 * Copies providers into the package-visible fields of a BookingServiceImpl. The four API providers
 * are stored as providers, so each API object is obtained only when the service calls get() on
 * them. The UserService is resolved once, at injection time, and stored as the locator value.
 */
package me.ele.booking.biz.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.api.CheckoutApi;
import me.ele.booking.biz.api.CheckoutApi2;
import me.ele.booking.biz.api.InvoiceApi;
import me.ele.booking.biz.api.PayApi;

public final class BookingMembersInjector implements MembersInjector<BookingServiceImpl> {
  private final Provider<CheckoutApi> cartApiProvider;

  private final Provider<InvoiceApi> addressApiProvider;

  private final Provider<CheckoutApi2> checkoutApi2Provider;

  private final Provider<PayApi> payApiProvider;

  private final Provider<UserService> serviceProvider;

  @Override
  public void injectMembers(BookingServiceImpl instance) {
    injectFields(instance);
  }

  public BookingMembersInjector(
      Provider<CheckoutApi> cartApiProvider,
      Provider<InvoiceApi> addressApiProvider,
      Provider<CheckoutApi2> checkoutApi2Provider,
      Provider<PayApi> payApiProvider,
      Provider<UserService> serviceProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // as given.
    assert cartApiProvider != null;
    this.cartApiProvider = cartApiProvider;
    assert addressApiProvider != null;
    this.addressApiProvider = addressApiProvider;
    assert checkoutApi2Provider != null;
    this.checkoutApi2Provider = checkoutApi2Provider;
    assert payApiProvider != null;
    this.payApiProvider = payApiProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  /**
   * A null instance is rejected with NullPointerException before any provider is touched or any
   * field assigned.
   */
  public void injectFields(BookingServiceImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.checkoutApiProvider = cartApiProvider;
    instance.invoiceApiProvider = addressApiProvider;
    instance.checkoutApi2Provider = checkoutApi2Provider;
    instance.payApiProvider = payApiProvider;
    // This is the only get() in the injector, so the UserService object is fixed at injection; a
    // different value from the module reaches an already-injected service only if injectMembers
    // runs again.
    instance.locator = serviceProvider.get();
  }

  public static MembersInjector<BookingServiceImpl> create(Provider<CheckoutApi> cartApiProvider, Provider<InvoiceApi> addressApiProvider, Provider<CheckoutApi2> checkoutApi2Provider, Provider<PayApi> payApiProvider, Provider<UserService> serviceProvider) {
    return new BookingMembersInjector(cartApiProvider, addressApiProvider, checkoutApi2Provider, payApiProvider, serviceProvider);
  }
}
