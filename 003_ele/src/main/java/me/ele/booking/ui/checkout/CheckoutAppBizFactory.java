/*
 * Dagger factory that supplies CheckoutManager at application level by sending each get call to
 * CheckoutAppModule.provideBiz, which reads the locator's registry.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class CheckoutAppBizFactory implements Factory<CheckoutManager> {
  private final CheckoutAppModule module;

  public CheckoutAppBizFactory(CheckoutAppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public CheckoutManager get() {  
    return module.provideBiz();
  }

  public static Factory<CheckoutManager> create(CheckoutAppModule module) {  
    return new CheckoutAppBizFactory(module);
  }

}
