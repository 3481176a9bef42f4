/*
 * Adapts StartUpHongbaoDialogModule.provideMarketingService to Dagger's Factory interface; each
 * get() delegates to the module, which resolves MarketingBizService through the registry's find
 * lookup.
 */
package me.ele.marketing.ui;

import dagger.internal.Factory;

import me.ele.marketing.biz.biz.MarketingBizService;

/**
 * Injector adapter for {@link StartUpHongbaoDialogModule#provideMarketingService()}.
 *
 */
public final class StartUpHongbaoDialogMarketingServiceFactory implements Factory<MarketingBizService> {
  private final StartUpHongbaoDialogModule module;

  public StartUpHongbaoDialogMarketingServiceFactory(StartUpHongbaoDialogModule module) {
    // This check runs only when assertions are enabled; otherwise a null module fails later with a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public MarketingBizService get() {
    return module.provideMarketingService();
  }

  /**
   * Static helper equivalent to the constructor.
   */
  public static Factory<MarketingBizService> create(StartUpHongbaoDialogModule module) {
    return new StartUpHongbaoDialogMarketingServiceFactory(module);
  }
}
