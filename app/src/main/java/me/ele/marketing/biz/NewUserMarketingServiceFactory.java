/*
 * Factory that supplies MarketingBizService to NewUserHongbaoComponentImpl by delegating to
 * NewUserHongbaoModule.
 */
package me.ele.marketing.biz;

import dagger.internal.Factory;

import me.ele.marketing.biz.biz.MarketingBizService;

public final class NewUserMarketingServiceFactory implements Factory<MarketingBizService> {
  private final NewUserHongbaoModule module;

  public NewUserMarketingServiceFactory(NewUserHongbaoModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MarketingBizService get() {  
    // Nothing is cached; each get calls the module again.
    return module.provideMarketingService();
  }

  public static Factory<MarketingBizService> create(NewUserHongbaoModule module) {  
    return new NewUserMarketingServiceFactory(module);
  }
}
