/*
 * Dagger factory that returns the BookingService from InvoiceInformationModule.provideBizService,
 * going back to the module on every get.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

/**
 * @see InvoiceInformationModule
 */
public final class InvoiceInformationBizServiceFactory implements Factory<BookingService> {
  private final InvoiceInformationModule module;

  public InvoiceInformationBizServiceFactory(InvoiceInformationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BookingService get() {
    return module.provideBizService();
  }

  public static Factory<BookingService> create(InvoiceInformationModule module) {
    return new InvoiceInformationBizServiceFactory(module);
  }
}
