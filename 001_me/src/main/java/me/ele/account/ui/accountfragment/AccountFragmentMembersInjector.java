/*
 * Injects an AccountFragment's fields. After rejecting null, it runs the BaseHomeTabFragment
 * injector, then sets userService and accountApi from their providers. injectMembers and
 * injectFragment do the same work, and create only wraps the constructor. The providers are asked
 * again on every injection, so whether instances are shared depends on what they return.
 */
package me.ele.account.ui.accountfragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.service.account.AccountFacade;

public final class AccountFragmentMembersInjector implements MembersInjector<AccountFragment> {
  private final MembersInjector<BaseHomeTabFragment> supertypeInjector;

  private final Provider<AccountFacade> accountServiceProvider;

  private final Provider<AccountBizApi> accountBizProvider;

  public AccountFragmentMembersInjector(
      MembersInjector<BaseHomeTabFragment> supertypeInjector,
      Provider<AccountFacade> accountServiceProvider,
      Provider<AccountBizApi> accountBizProvider) {
    // Each assert runs only when Java assertions are enabled; otherwise a null argument is stored
    // as it is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert accountServiceProvider != null;
    this.accountServiceProvider = accountServiceProvider;
    assert accountBizProvider != null;
    this.accountBizProvider = accountBizProvider;
  }

  @Override
  public void injectMembers(AccountFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(AccountFragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so base-class fields are in place before this class's
    // own fields are set.
    supertypeInjector.injectMembers(fragment);
    fragment.userService = accountServiceProvider.get();
    fragment.accountApi = accountBizProvider.get();
  }

  public static MembersInjector<AccountFragment> create(
      MembersInjector<BaseHomeTabFragment> supertypeInjector,
      Provider<AccountFacade> accountServiceProvider,
      Provider<AccountBizApi> accountBizProvider) {
    return new AccountFragmentMembersInjector(supertypeInjector, accountServiceProvider, accountBizProvider);
  }
}
