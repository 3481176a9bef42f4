/*
 * Sets a ShareDialog.ShareCallback's appContext from the Application provider, asking it once per
 * injection; a null callback throws NullPointerException before the provider is touched, and no
 * supertype injector runs first.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareResultCallbackMembersInjector implements MembersInjector<ShareDialog.ShareCallback>
{
  private final Provider<Application> applicationProvider;

  public ShareResultCallbackMembersInjector(Provider<Application> applicationProvider) {
    // The assert checks only when assertions are enabled.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public void injectMembers(ShareDialog.ShareCallback instance) {
    injectFields(instance);
  }

  public void injectFields(ShareDialog.ShareCallback instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appContext = applicationProvider.get();
  }

  public static MembersInjector<ShareDialog.ShareCallback> create(Provider<Application> applicationProvider) {
    return new ShareResultCallbackMembersInjector(applicationProvider);
  }
}
