/*
 * Dagger factory that supplies OrderCache by sending each get call to
 * CheckoutAppModule.provideOrderCache, which reads the application locator's registry.
 */
package me.ele.booking.ui.checkout;

import dagger.internal.Factory;

import me.ele.booking.biz.OrderCache;

public final class CheckoutOrderCacheFactory implements Factory<OrderCache> {
  private final CheckoutAppModule module;

  public CheckoutOrderCacheFactory(CheckoutAppModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderCache get() {  
    return module.provideOrderCache();
  }

  public static Factory<OrderCache> create(CheckoutAppModule module) {  
    return new CheckoutOrderCacheFactory(module);
  }

}
