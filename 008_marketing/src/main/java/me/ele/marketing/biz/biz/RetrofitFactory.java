/*
 * Supplies the aa instance. Each get() asks applicationProvider for the Application and passes it
 * to MarketingBizModule.provideRetrofit. MarketingBizComponentImpl gives this one factory to all
 * six API factories.
 */
package me.ele.marketing.biz.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

public final class RetrofitFactory implements Factory<aa> {
  private final MarketingBizModule module;

  private final Provider<Application> applicationProvider;

  public RetrofitFactory(MarketingBizModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public aa get() {
    // applicationProvider is asked again on every get(), so the Application is never held by this
    // factory.
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<aa> create(MarketingBizModule module,
      Provider<Application> applicationProvider) {
    return new RetrofitFactory(module, applicationProvider);
  }
}
