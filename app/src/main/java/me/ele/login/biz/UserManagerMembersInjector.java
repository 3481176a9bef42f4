/*
 * Fills UserManager's LoginBiz and UserStore fields from two providers, asking each provider again
 * on every injectMembers call.
 */
package me.ele.login.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserStore;

public final class UserManagerMembersInjector implements MembersInjector<UserManager> {
  private final Provider<LoginBiz> accountServiceProvider;
  private final Provider<UserStore> userStoreProvider;

  public UserManagerMembersInjector(
      Provider<LoginBiz> accountServiceProvider, Provider<UserStore> userStoreProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside injectMembers.
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
    assert userStoreProvider != null;
    this.userStoreProvider = userStoreProvider;
  }

  @Override
  public void injectMembers(UserManager instance) {
    // A null instance is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.accountService = accountServiceProvider.get();
    instance.userStore = userStoreProvider.get();
  }

  public static MembersInjector<UserManager> create(
      Provider<LoginBiz> accountServiceProvider, Provider<UserStore> userStoreProvider) {
    return new UserManagerMembersInjector(accountServiceProvider, userStoreProvider);
  }
}
