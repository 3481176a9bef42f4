package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import me.ele.service.address.AddressService;

/**
 * Each get() asks the module again. No AddressService instance is kept in this factory.
 */
public final class LocationFactory implements Factory<AddressService> {
  private final MarketingBizModule module;

  public LocationFactory(final MarketingBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressService get() {
    return module.provideLocation();
  }

  public static Factory<AddressService> create(MarketingBizModule module) {
    return new LocationFactory(module);
  }
}
