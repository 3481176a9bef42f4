/*
 * Dagger factory that returns the Application from LoginModule.provideApplication on every get. It
 * needs only the module, so the component creates it first.
 */
package me.ele.login.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final LoginModule module;

  public ApplicationFactory(LoginModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(LoginModule module) {
    return new ApplicationFactory(module);
  }
}
