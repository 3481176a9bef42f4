/*
 * Fills the dependency fields of an InvoiceEditActivity. It holds an injector for the
 * BaseActionBarActivity part plus one provider per field. injectMembers runs the base injector
 * first, then reads each provider once and writes the result into the matching field. Instances
 * come from create, which only calls the constructor.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.booking.biz.biz.BookingService;
import me.ele.service.booking.model.InvoiceInfo;

public final class InvoiceEditActivityInjector implements MembersInjector<InvoiceEditActivity> {
  private final MembersInjector<BaseActionBarActivity> baseInjector;

  private final Provider<BookingService> bizServiceProvider;

  private final Provider<UserService> accountProvider;

  private final Provider<String> currentInvoiceProvider;

  private final Provider<InvoiceInfo> editInvoiceProvider;

  public InvoiceEditActivityInjector(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<BookingService> bizServiceProvider,
      Provider<UserService> accountProvider,
      Provider<String> currentInvoiceProvider,
      Provider<InvoiceInfo> editInvoiceProvider) {
    // These asserts check arguments only when the JVM runs with assertions enabled; otherwise a
    // null provider surfaces later, at injection time.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert currentInvoiceProvider != null;
    this.currentInvoiceProvider = currentInvoiceProvider;
    assert editInvoiceProvider != null;
    this.editInvoiceProvider = editInvoiceProvider;
  }

  @Override
  public void injectMembers(InvoiceEditActivity instance) {
    // A null instance is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected before the subclass fields, so the parent part is already set when
    // the four assignments below run.
    baseInjector.injectMembers(instance);
    instance.invoiceBiz = bizServiceProvider.get();
    instance.session = accountProvider.get();
    instance.currentInvoice = currentInvoiceProvider.get();
    // currentInvoice and editingInvoice come from module methods marked Nullable, so either field
    // can end up null.
    instance.editingInvoice = editInvoiceProvider.get();
  }

  public static MembersInjector<InvoiceEditActivity> create(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<BookingService> bizServiceProvider,
      Provider<UserService> accountProvider,
      Provider<String> currentInvoiceProvider,
      Provider<InvoiceInfo> editInvoiceProvider) {
    return new InvoiceEditActivityInjector(baseInjector, bizServiceProvider, accountProvider, currentInvoiceProvider, editInvoiceProvider);
  }
}
