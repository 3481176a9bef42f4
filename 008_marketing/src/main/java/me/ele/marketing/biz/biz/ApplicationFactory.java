/*
 * Dagger factory that returns the Application from MarketingBizModule.provideApplication on every
 * get(). MarketingBizComponentImpl passes it to RetrofitFactory.
 */
package me.ele.marketing.biz.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final MarketingBizModule module;

  public ApplicationFactory(MarketingBizModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(MarketingBizModule module) {
    return new ApplicationFactory(module);
  }
}
