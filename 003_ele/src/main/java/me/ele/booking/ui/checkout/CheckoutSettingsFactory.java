/*
 * Dagger factory that supplies UserService by sending each get call to
 * CheckoutActivityModule.provideSettings, which reads the locator's registry.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.UserService;

public final class CheckoutSettingsFactory implements Factory<UserService> {
  private final CheckoutActivityModule module;

  public CheckoutSettingsFactory(CheckoutActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {  
    return module.provideSettings();
  }

  public static Factory<UserService> create(CheckoutActivityModule module) {  
    return new CheckoutSettingsFactory(module);
  }

}
