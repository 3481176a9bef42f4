/*
 * Yields the retrofit2.aa value of the share dialog graph by taking an Application from its
 * provider and passing it to ShareDialogModule.provideRetrofit; the application provider is asked
 * again on every get, since nothing is kept here.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitFactory implements Factory<retrofit2.aa> {
  private final ShareDialogModule module;

  private final Provider<Application> applicationProvider;

  @Override
  public retrofit2.aa get() {
    return provideInstance();
  }

  public RetrofitFactory(ShareDialogModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public retrofit2.aa provideInstance() {
    return module.provideRetrofit(applicationProvider.get());
  }

  public static Factory<retrofit2.aa> create(ShareDialogModule module, Provider<Application> applicationProvider) {
    return new RetrofitFactory(module, applicationProvider);
  }
}
