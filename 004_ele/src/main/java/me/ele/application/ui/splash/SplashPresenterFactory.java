/*
 * Dagger factory that produces the splash presenter by calling the module's providePresenter on
 * every get, with no caching.
 */
package me.ele.application.ui.splash;

import dagger.internal.Factory;

public final class SplashPresenterFactory implements Factory<SplashPresenterImpl> {
  private final SplashActivityModule module;

  public SplashPresenterFactory(SplashActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SplashPresenterImpl get() {
    return module.providePresenter();
  }

  public static Factory<SplashPresenterImpl> create(SplashActivityModule module) {
    return new SplashPresenterFactory(module);
  }
}
