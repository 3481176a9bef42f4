/*
 * Factory that supplies MarketingBizService by delegating every get to
 * PopupManagerModule.provideMarketingService, keeping no result of its own.
 */
package me.ele.marketing.biz;

import dagger.internal.Factory;

import me.ele.marketing.biz.biz.MarketingBizService;

public final class PopupManagerMarketingServiceFactory implements Factory<MarketingBizService> {
  private final PopupManagerModule module;

  public PopupManagerMarketingServiceFactory(PopupManagerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MarketingBizService get() {  
    return module.provideMarketingService();
  }

  public static Factory<MarketingBizService> create(PopupManagerModule module) {  
    return new PopupManagerMarketingServiceFactory(module);
  }
}
