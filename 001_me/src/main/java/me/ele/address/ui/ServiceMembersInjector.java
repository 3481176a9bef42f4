/*
 * Fills three service fields of an AddressSelectDialog from Dagger Providers: the booking service,
 * the checkout address cache and the address manager. create() wraps the providers in a new
 * injector, and injectMembers() or injectServices() then assigns each field from its provider's
 * get(), in the order booking, checkout, address. Because get() is called on each injection,
 * whether the dialog receives a shared or a new instance depends on the providers passed in.
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;
import me.ele.service.booking.BookingService;
import me.ele.service.echeckout.AddressCache;

public final class ServiceMembersInjector implements MembersInjector {
  static {
    ReportUtil.addClassCallTime(579602579);
    ReportUtil.addClassCallTime(9544392);
  }

  private static transient IpChange $ipChange;
  /**
   * When assertions are enabled, the constructor rejects a null provider with AssertionError; when
   * disabled, nulls are stored and fail only later, at injection.
   */
  private static final boolean $assertionsOff = (!ServiceMembersInjector.class.desiredAssertionStatus());

  private final Provider<BookingService> bookingProvider;

  private final Provider<AddressCache> checkoutProvider;

  private final Provider<AddressManager> sharedProvider;

  @Override
  public void injectMembers(Object addressSelectDialog) {
    // The cast throws ClassCastException if given anything other than an AddressSelectDialog.
    injectServices((AddressSelectDialog) addressSelectDialog);
  }

  public ServiceMembersInjector(Provider<BookingService> bookingProvider, Provider<AddressCache> checkoutProvider, Provider<AddressManager> sharedProvider) {
    if (!$assertionsOff && bookingProvider == null) {
      throw new AssertionError();
    }
    this.bookingProvider = bookingProvider;
    if (!$assertionsOff && checkoutProvider == null) {
      throw new AssertionError();
    }
    this.checkoutProvider = checkoutProvider;
    if (!$assertionsOff && sharedProvider == null) {
      throw new AssertionError();
    }
    this.sharedProvider = sharedProvider;
  }

  public void injectServices(final AddressSelectDialog addressSelectDialog) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "105677")) {
      ipChange.ipc$dispatch("105677", new Object[]{this, addressSelectDialog});
    } else {
      // A null dialog fails fast with an explicit message before any provider is asked for a
      // value.
      if (addressSelectDialog == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      }
      addressSelectDialog.bookingService = bookingProvider.get();
      addressSelectDialog.echeckoutService = checkoutProvider.get();
      addressSelectDialog.addressService = sharedProvider.get();
    }
  }

  public static MembersInjector<AddressSelectDialog> create(Provider<BookingService> bookingProvider, Provider<AddressCache> checkoutProvider, Provider<AddressManager> sharedProvider) {
    IpChange ipChange = $ipChange;
    return AndroidInstantRuntime.support(ipChange, "105669") ? (MembersInjector) ipChange.ipc$dispatch("105669", new Object[]{bookingProvider, checkoutProvider, sharedProvider}) : new ServiceMembersInjector(bookingProvider, checkoutProvider, sharedProvider);
  }
}
