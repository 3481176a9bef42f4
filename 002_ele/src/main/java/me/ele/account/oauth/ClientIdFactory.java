/*
 * Dagger factory for the clientId string: each get first pulls an Activity from the injected
 * provider and then passes it to OauthModule.provideClientId. Both dependencies are stored at
 * construction and asserted non-null.
 */
package me.ele.account.oauth;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientIdFactory implements Factory<String> {
  private final OauthModule module;

  private final Provider<Activity> activityProvider;
  
  public ClientIdFactory(OauthModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public String get() {  
    // The activity is resolved anew on every call, not cached here.
    return module.provideClientId(activityProvider.get());
  }

  public static Factory<String> create(OauthModule module, Provider<Activity> activityProvider) {  
    return new ClientIdFactory(module, activityProvider);
  }
}
