/*
 * Injects VerificationLoginCallback instances. It runs the parent injector for the ResultCallback
 * part first, then assigns loginService from the provider.
 */
package me.ele.login.biz.callback;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ResultCallback;
import me.ele.login.biz.UserManager;
import me.ele.login.biz.api.LoginApi;

public final class VerificationLoginCallbackMembersInjector implements MembersInjector<VerificationLoginCallback> {
  private final MembersInjector<ResultCallback<LoginApi.LoginResult>> parentInjector;
  private final Provider<UserManager> loginServiceProvider;

  @Override
  public void injectMembers(VerificationLoginCallback instance) {
    injectFields(instance);
  }

  public VerificationLoginCallbackMembersInjector(
      MembersInjector<ResultCallback<LoginApi.LoginResult>> parentInjector,
      Provider<UserManager> loginServiceProvider) {  
    // These asserts are active only when assertions are enabled, so otherwise null arguments pass
    // unchecked.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
  }

  public void injectFields(VerificationLoginCallback instance) {
    // A null instance is rejected with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's fields are injected before this class's own field, matching the class hierarchy
    // order.
    parentInjector.injectMembers(instance);
    // The provider is called for every injection, and with the factory wired by the component this
    // means a fresh module lookup each time.
    instance.loginService = loginServiceProvider.get();
  }

  public static MembersInjector<VerificationLoginCallback> create(
      MembersInjector<ResultCallback<LoginApi.LoginResult>> parentInjector,
      Provider<UserManager> loginServiceProvider) {  
    return new VerificationLoginCallbackMembersInjector(parentInjector, loginServiceProvider);
  }
}
