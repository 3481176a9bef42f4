/*
 * Produces the CaptchaService on each get by reading the aa provider and passing its value to
 * CaptchaModule.provideCaptchaService.
 */
package me.ele.login.verify;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.aa;

public final class CaptchaServiceFactory implements Factory<CaptchaService> {
  private final CaptchaModule module;

  private final Provider<aa> retrofitProvider;

  public CaptchaServiceFactory(CaptchaModule module, Provider<aa> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CaptchaService get() {
    return createCaptchaService();
  }

  public CaptchaService createCaptchaService() {
    // Both the aa provider and the module method run again on every call; this class keeps no
    // result between calls.
    return module.provideCaptchaService(retrofitProvider.get());
  }

  public static Factory<CaptchaService> create(
      CaptchaModule module, Provider<aa> retrofitProvider) {
    return new CaptchaServiceFactory(module, retrofitProvider);
  }
}
