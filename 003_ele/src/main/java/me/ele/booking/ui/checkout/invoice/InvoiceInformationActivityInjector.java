/*
 * Fills the dependency fields of an InvoiceInformationActivity. A base injector for the
 * ContentLoadingActivity part runs first. The booking service, the CheckoutManager and the user
 * service are then each read once from their providers and written into the matching fields.
 * Instances come from create, which only calls the constructor.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;
import me.ele.component.ContentLoadingActivity;

public final class InvoiceInformationActivityInjector implements MembersInjector<InvoiceInformationActivity> {
  private final MembersInjector<ContentLoadingActivity> baseInjector;

  private final Provider<BookingService> bizServiceProvider;

  private final Provider<CheckoutManager> invoiceProvider;

  private final Provider<UserService> accountProvider;

  public InvoiceInformationActivityInjector(
      MembersInjector<ContentLoadingActivity> baseInjector,
      Provider<BookingService> bizServiceProvider,
      Provider<CheckoutManager> invoiceProvider,
      Provider<UserService> accountProvider) {
    // These asserts take effect only when assertions are enabled; without them a null provider
    // fails later, inside injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
    assert invoiceProvider != null;
    this.invoiceProvider = invoiceProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
  }

  @Override
  public void injectMembers(InvoiceInformationActivity instance) {
    // A null instance is rejected before any injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base part is injected first, so parent members are set before the subclass fields.
    baseInjector.injectMembers(instance);
    instance.invoiceBiz = bizServiceProvider.get();
    // The CheckoutManager goes into the field named cartManager, from the provider named
    // invoiceProvider.
    instance.cartManager = invoiceProvider.get();
    instance.session = accountProvider.get();
  }

  public static MembersInjector<InvoiceInformationActivity> create(
      MembersInjector<ContentLoadingActivity> baseInjector,
      Provider<BookingService> bizServiceProvider,
      Provider<CheckoutManager> invoiceProvider,
      Provider<UserService> accountProvider) {
    return new InvoiceInformationActivityInjector(baseInjector, bizServiceProvider, invoiceProvider, accountProvider);
  }
}
