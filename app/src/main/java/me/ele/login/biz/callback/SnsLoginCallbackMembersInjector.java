/*
 * Injects LoginCallbackBase instances. It first runs the parent injector for the ApiCallback part,
 * then sets loginService from the provider.
 */
package me.ele.login.biz.callback;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.ApiCallback;
import me.ele.login.biz.UserManager;
import me.ele.login.biz.model.UserIdResponse;

public final class SnsLoginCallbackMembersInjector implements MembersInjector<LoginCallbackBase> {
  private final MembersInjector<ApiCallback<UserIdResponse>> parentInjector;
  private final Provider<UserManager> loginServiceProvider;

  @Override
  public void injectMembers(LoginCallbackBase instance) {
    injectFields(instance);
  }

  public SnsLoginCallbackMembersInjector(
      MembersInjector<ApiCallback<UserIdResponse>> parentInjector,
      Provider<UserManager> loginServiceProvider) {  
    // The asserts only take effect when assertions are enabled, so null arguments are not
    // otherwise checked here.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert loginServiceProvider != null;
    this.loginServiceProvider = loginServiceProvider;
  }

  public void injectFields(LoginCallbackBase instance) {
    // A null instance fails with a clear message instead of a bare dereference error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent fields are filled before this class's own field.
    parentInjector.injectMembers(instance);
    // Each injection calls the provider again, and with the factory wired by the component that
    // means a new lookup through the module.
    instance.loginService = loginServiceProvider.get();
  }

  public static MembersInjector<LoginCallbackBase> create(
      MembersInjector<ApiCallback<UserIdResponse>> parentInjector,
      Provider<UserManager> loginServiceProvider) {  
    return new SnsLoginCallbackMembersInjector(parentInjector, loginServiceProvider);
  }
}
