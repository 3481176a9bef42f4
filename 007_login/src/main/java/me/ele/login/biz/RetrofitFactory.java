package me.ele.login.biz;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

/**
 * Calls provideRetrofit with the Application from applicationProvider each time get runs.
 */
public final class RetrofitFactory implements Factory<aa> {
  private final LoginModule module;
  private final Provider<Application> applicationProvider;

  public RetrofitFactory(LoginModule module, Provider<Application> applicationProvider) {
    // These are assert statements, so they run only with assertions enabled. Otherwise a null
    // fails later, in get.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public aa get() {
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<aa> create(
      LoginModule module, Provider<Application> applicationProvider) {
    return new RetrofitFactory(module, applicationProvider);
  }
}
