/*
 * Dagger factory that returns the BookingService from InvoiceProviderModule.provideBizService,
 * going back to the module on each get.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

/**
 * @see InvoiceProviderModule
 */
public final class InvoiceProviderBizServiceFactory implements Factory<BookingService> {
  private final InvoiceProviderModule module;

  public InvoiceProviderBizServiceFactory(InvoiceProviderModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BookingService get() {
    return module.provideBizService();
  }

  public static Factory<BookingService> create(InvoiceProviderModule module) {
    return new InvoiceProviderBizServiceFactory(module);
  }
}
