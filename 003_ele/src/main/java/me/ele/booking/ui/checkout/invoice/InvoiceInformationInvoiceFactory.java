/*
 * Dagger factory that returns the CheckoutManager supplied by
 * InvoiceInformationModule.provideBillingService, asking the module again on every get.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

/**
 * @see InvoiceInformationModule
 */
public final class InvoiceInformationInvoiceFactory implements Factory<CheckoutManager> {
  private final InvoiceInformationModule module;

  public InvoiceInformationInvoiceFactory(InvoiceInformationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CheckoutManager get() {
    return module.provideBillingService();
  }

  public static Factory<CheckoutManager> create(InvoiceInformationModule module) {
    return new InvoiceInformationInvoiceFactory(module);
  }
}
