/*
 * Dagger factory that returns the UserService from InvoiceProviderModule.provideAccount, calling
 * the module on every get.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.internal.Factory;

import me.ele.UserService;

/**
 * @see InvoiceProviderModule
 */
public final class InvoiceProviderAccountFactory implements Factory<UserService> {
  private final InvoiceProviderModule module;

  public InvoiceProviderAccountFactory(InvoiceProviderModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideAccount();
  }

  public static Factory<UserService> create(InvoiceProviderModule module) {
    return new InvoiceProviderAccountFactory(module);
  }
}
