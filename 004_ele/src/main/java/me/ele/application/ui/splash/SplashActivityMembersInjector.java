/*
 * Dagger-generated members injector for SplashActivity. It runs the BaseActivity injector first,
 * then sets the presenter field from the provider on every injectMembers call.
 */
package me.ele.application.ui.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  private final MembersInjector<BaseActivity> baseMembersInjector;

  private final Provider<SplashPresenterImpl> presenterProvider;

  public SplashActivityMembersInjector(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<SplashPresenterImpl> presenterProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null arguments are stored
    // and fail later.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    // Each call asks the provider again, so injecting twice can assign a different presenter
    // object.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<SplashActivity> create(
      MembersInjector<BaseActivity> baseMembersInjector,
      Provider<SplashPresenterImpl> presenterProvider) {
    return new SplashActivityMembersInjector(baseMembersInjector, presenterProvider);
  }
}
