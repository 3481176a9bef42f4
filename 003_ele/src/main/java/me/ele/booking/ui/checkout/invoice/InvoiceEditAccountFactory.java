/*
 * Dagger factory that returns the UserService from InvoiceEditModule.provideAccount on each get.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.internal.Factory;

import me.ele.UserService;

/**
 * @see InvoiceEditModule
 */
public final class InvoiceEditAccountFactory implements Factory<UserService> {
  private final InvoiceEditModule module;

  public InvoiceEditAccountFactory(InvoiceEditModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    // There is no caching here; each call goes back to the module.
    return module.provideAccount();
  }

  public static Factory<UserService> create(InvoiceEditModule module) {
    return new InvoiceEditAccountFactory(module);
  }
}
