/*
 * Dagger factory that returns the BookingService from InvoiceEditModule.provideBizService, asking
 * the module again on every get.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

/**
 * @see InvoiceEditModule
 */
public final class InvoiceEditBizServiceFactory implements Factory<BookingService> {
  private final InvoiceEditModule module;

  public InvoiceEditBizServiceFactory(InvoiceEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BookingService get() {
    return module.provideBizService();
  }

  public static Factory<BookingService> create(InvoiceEditModule module) {
    return new InvoiceEditBizServiceFactory(module);
  }
}
