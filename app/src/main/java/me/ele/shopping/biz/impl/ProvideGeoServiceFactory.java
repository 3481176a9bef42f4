package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.service.address.ConfigProvider2;

/**
 * Supplies ConfigProvider2 despite the Geo in its name. Every get calls the module again.
 */
public final class ProvideGeoServiceFactory implements Factory<ConfigProvider2> {
  private final ShopBizModule module;

  public ProvideGeoServiceFactory(ShopBizModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfigProvider2 get() {  
    return module.provideConfigService();
  }

  public static Factory<ConfigProvider2> create(ShopBizModule module) {  
    return new ProvideGeoServiceFactory(module);
  }
};
