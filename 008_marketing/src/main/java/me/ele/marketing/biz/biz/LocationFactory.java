/*
 * Supplies LocationService by calling MarketingBizModule.provideLocation on every get().
 * MarketingBizServiceMembersInjector resolves it once, when injection happens.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

import me.ele.LocationService;

public final class LocationFactory implements Factory<LocationService> {
  private final MarketingBizModule module;

  public LocationFactory(final MarketingBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public LocationService get() {
    return module.provideLocation();
  }

  public static Factory<LocationService> create(MarketingBizModule module) {
    return new LocationFactory(module);
  }
}
