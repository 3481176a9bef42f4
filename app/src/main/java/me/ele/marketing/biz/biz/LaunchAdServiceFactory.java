/*
 * Adapts LaunchAdModule to a Factory. Each get() calls provideLaunchAdService() again, so no
 * instance is kept here and any reuse depends on the module's container.
 */
package me.ele.marketing.biz.biz;

import dagger.internal.Factory;

public final class LaunchAdServiceFactory implements Factory<MarketingBizService> {
  private final LaunchAdModule module;

  public LaunchAdServiceFactory(LaunchAdModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MarketingBizService get() {
    return module.provideLaunchAdService();
  }

  public static Factory<MarketingBizService> create(LaunchAdModule module) {
    return new LaunchAdServiceFactory(module);
  }
}
