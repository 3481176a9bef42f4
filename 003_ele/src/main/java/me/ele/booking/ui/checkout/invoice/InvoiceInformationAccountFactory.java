/*
 * Dagger factory that returns the UserService from InvoiceInformationModule.provideAccount,
 * calling the module on every get with nothing cached.
 */
package me.ele.booking.ui.checkout.invoice;

import dagger.internal.Factory;

import me.ele.UserService;

/**
 * @see InvoiceInformationModule
 */
public final class InvoiceInformationAccountFactory implements Factory<UserService> {
  private final InvoiceInformationModule module;

  public InvoiceInformationAccountFactory(InvoiceInformationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return module.provideAccount();
  }

  public static Factory<UserService> create(InvoiceInformationModule module) {
    return new InvoiceInformationAccountFactory(module);
  }
}
