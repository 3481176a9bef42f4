/*
 * Fills MyFragment's injected fields. After a null check it runs the BaseFragment supertype
 * injector, then sets userSession and accountService from their providers, in that order. The
 * component passes a no-op supertype injector and factories that query the module on every get, so
 * each injection fetches fresh references.
 */
package me.ele.account.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.BaseFragment;
import me.ele.UserService;

public final class MyFragmentMembersInjector implements MembersInjector<MyFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<UserService> serviceProvider;
  private final Provider <me.ele.account.biz.AccountService> bizProvider;

  public MyFragmentMembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<UserService> serviceProvider, Provider<me.ele.account.biz.AccountService> bizProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
  }

  @Override
  public void injectMembers(MyFragment instance) {  
    injectFields(instance);
  }

  /**
   * A null instance fails with NullPointerException before any provider is called. The supertype
   * injector runs first, so if it throws, neither subclass field is assigned; if bizProvider
   * throws, userSession is already set.
   */
  public void injectFields(MyFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.userSession = serviceProvider.get();
    instance.accountService = bizProvider.get();
  }

  public static MembersInjector<MyFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<UserService> serviceProvider, Provider<me.ele.account.biz.AccountService> bizProvider) {  
    return new MyFragmentMembersInjector(supertypeInjector, serviceProvider, bizProvider);
  }
}
