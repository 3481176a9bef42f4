/*
 * Builds the aa object for the captcha component: on each get it reads the application provider
 * and passes that value to CaptchaModule.provideRetrofit.
 */
package me.ele.login.verify;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

public final class CaptchaRetrofitFactory implements Factory<aa> {
  private final CaptchaModule module;

  private final Provider<Application> applicationProvider;

  public CaptchaRetrofitFactory(
      CaptchaModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public aa get() {
    return createRetrofit();
  }

  public aa createRetrofit() {
    // The application provider is read anew on every call; nothing is held between calls.
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<aa> create(
      CaptchaModule module, Provider<Application> applicationProvider) {
    return new CaptchaRetrofitFactory(module, applicationProvider);
  }
}
