/*
 * Fills the dependency fields of an InvoiceProviderFragment. The BaseFragment injector runs first,
 * then the booking service and the user service are each taken once from their providers and
 * written to invoiceService and accountManager. Instances come from create, which only calls the
 * constructor.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.base.ui.BaseFragment;
import me.ele.booking.biz.biz.BookingService;

public final class InvoiceProviderFragmentInjector implements MembersInjector<InvoiceProviderFragment> {
  private final MembersInjector<BaseFragment> baseInjector;

  private final Provider<BookingService> bizServiceProvider;

  private final Provider<UserService> accountProvider;

  public InvoiceProviderFragmentInjector(
      MembersInjector<BaseFragment> baseInjector,
      Provider<BookingService> bizServiceProvider,
      Provider<UserService> accountProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument fails later,
    // during injection.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
  }

  @Override
  public void injectMembers(InvoiceProviderFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base part is injected before the fragment's own fields.
    baseInjector.injectMembers(instance);
    instance.invoiceService = bizServiceProvider.get();
    instance.accountManager = accountProvider.get();
  }

  public static MembersInjector<InvoiceProviderFragment> create(
      MembersInjector<BaseFragment> baseInjector,
      Provider<BookingService> bizServiceProvider,
      Provider<UserService> accountProvider) {
    return new InvoiceProviderFragmentInjector(baseInjector, bizServiceProvider, accountProvider);
  }
}
