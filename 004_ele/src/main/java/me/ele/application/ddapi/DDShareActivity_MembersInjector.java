/*
 * Fills DDShareActivity's injected field. It first runs the base injector for BaseActivity
 * members, then sets shareService from its provider. DaggerDDShareComponent creates it through
 * create and calls injectMembers from inject.
 */
package me.ele.application.ddapi;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ShareService;
import me.ele.base.ui.BaseActivity;

public final class DDShareActivity_MembersInjector implements MembersInjector<DDShareActivity> {
  private final MembersInjector<BaseActivity> baseInjector;

  private final Provider<ShareService> shareServiceProvider;

  public DDShareActivity_MembersInjector(
      MembersInjector<BaseActivity> baseInjector, Provider<ShareService> shareServiceProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert shareServiceProvider != null;
    this.shareServiceProvider = shareServiceProvider;
  }

  @Override
  public void injectMembers(DDShareActivity instance) {
    // A null target is rejected before the base injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Each injection makes a fresh get call; whether that yields a new service depends on the
    // provider.
    instance.shareService = shareServiceProvider.get();
  }

  public static MembersInjector<DDShareActivity> create(
      MembersInjector<BaseActivity> baseInjector, Provider<ShareService> shareServiceProvider) {
    return new DDShareActivity_MembersInjector(baseInjector, shareServiceProvider);
  }
}
