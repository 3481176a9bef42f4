/*
 * Dagger factory that supplies CheckoutManager at Activity level by sending each get call to
 * CheckoutActivityModule.provideBiz, which reads the locator's registry.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class CheckoutBizFactory implements Factory<CheckoutManager> {
  private final CheckoutActivityModule module;

  public CheckoutBizFactory(CheckoutActivityModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public CheckoutManager get() {  
    return module.provideBiz();
  }

  public static Factory<CheckoutManager> create(CheckoutActivityModule module) {  
    return new CheckoutBizFactory(module);
  }

}
