/*
 * Gives the Application from a CaptchaModule each time get is called, by calling
 * provideApplication anew; nothing is cached here.
 */
package me.ele.login.verify;

import android.app.Application;

import dagger.internal.Factory;

public final class CaptchaApplicationFactory implements Factory<Application> {
  private final CaptchaModule module;

  /**
   * The assert guards against a null module only when assertions are enabled.
   */
  public CaptchaApplicationFactory(CaptchaModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return createApplication();
  }

  public Application createApplication() {
    return module.provideApplication();
  }

  public static Factory<Application> create(CaptchaModule module) {
    return new CaptchaApplicationFactory(module);
  }
}
