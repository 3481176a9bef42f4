/*
 * Dagger factory that answers each get with a fresh call to ShopBizModule.provideLocationService,
 * returning an AddressService.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

public final class ProvideServiceFactory implements Factory<AddressService> {
  private final ShopBizModule module;

  public ProvideServiceFactory(ShopBizModule module) {  
    // With assertions disabled, a null module is stored and get then throws a
    // NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressService get() {  
    return module.provideLocationService();
  }

  public static Factory<AddressService> create(ShopBizModule module) {  
    return new ProvideServiceFactory(module);
  }
};
