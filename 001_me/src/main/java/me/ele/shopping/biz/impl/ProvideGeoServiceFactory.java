/*
 * Supplies a ConfigStore from the held ShopBizModule through provideConfigService(); create() just
 * calls the constructor, and get() asks the module again on every call.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class ProvideGeoServiceFactory implements Factory<ConfigStore> {
  private final ShopBizModule module;

  public ProvideGeoServiceFactory(ShopBizModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfigStore get() {  
    return module.provideConfigService();
  }

  public static Factory<ConfigStore> create(ShopBizModule module) {  
    return new ProvideGeoServiceFactory(module);
  }
};
