/*
 * Dagger Factory handing out the ShopShareService; get() forwards to
 * FeedbackModule.provideShopShareService, so each call does a fresh registry lookup rather than
 * returning a stored instance.
 */
package me.ele.account.utils;

import dagger.internal.Factory;

import me.ele.ShopShareService;

public final class ShopShareServiceProviderFactory implements Factory<ShopShareService> {
  private final FeedbackModule module;

  public ShopShareServiceProviderFactory(FeedbackModule module) {  
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override 
  public ShopShareService get() {  
    return module.provideShopShareService();
  }

  public static Factory<ShopShareService> create(FeedbackModule module) {  
    return new ShopShareServiceProviderFactory(module);
  }
}
