/*
 * Injects UpdateUsernameActivity in a fixed order. First the base injector handles superclass
 * members. Then userService is taken from the UserService provider and accountBiz from the account
 * service provider. create bundles these three inputs for a component to use.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService;
import me.ele.base.ui.BaseActionBarActivity;

public final class UpdateUsernameActivity_MembersInjector
    implements MembersInjector<UpdateUsernameActivity> {
  private final MembersInjector<BaseActionBarActivity> baseMembersInjector;
  private final Provider<UserService> usernameServiceProvider;
  private final Provider<AccountService> accountServiceProvider;

  public UpdateUsernameActivity_MembersInjector(
      MembersInjector<BaseActionBarActivity> baseMembersInjector,
      Provider<UserService> usernameServiceProvider,
      Provider<AccountService> accountServiceProvider) {
    // These asserts are active only when assertions are enabled. Otherwise a null argument is
    // stored and surfaces as a NullPointerException inside injectMembers.
    assert baseMembersInjector != null;
     this.baseMembersInjector = baseMembersInjector;
    assert usernameServiceProvider != null;
     this.usernameServiceProvider = usernameServiceProvider;
    assert accountServiceProvider != null;
     this.accountServiceProvider = accountServiceProvider;
  }

  @java.lang.Override
  public void injectMembers(UpdateUsernameActivity instance) {
    // Rejects a null instance before any injector or provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first. Each of the two fields then gets a fresh get from its
    // provider, so repeated injections ask the providers again.
    baseMembersInjector.injectMembers(instance);
    instance.userService = usernameServiceProvider.get();
    instance.accountBiz = accountServiceProvider.get();
  }

  public static MembersInjector<UpdateUsernameActivity> create(
      MembersInjector<BaseActionBarActivity> baseMembersInjector,
      Provider<UserService> usernameServiceProvider,
      Provider<AccountService> accountServiceProvider) {
    return new UpdateUsernameActivity_MembersInjector(
        baseMembersInjector, usernameServiceProvider, accountServiceProvider);
  }
}
