/*
 * Gives the Application from a SendCodeModule each time get is called, by calling
 * provideApplication anew; nothing is cached here.
 */
package me.ele.login.verify;

import android.app.Application;

import dagger.internal.Factory;

public final class SendCodeApplicationFactory implements Factory<Application> {
  private final SendCodeModule module;

  /**
   * The assert guards against a null module only when assertions are enabled.
   */
  public SendCodeApplicationFactory(SendCodeModule module) {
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

  public static Factory<Application> create(SendCodeModule module) {
    return new SendCodeApplicationFactory(module);
  }
}
