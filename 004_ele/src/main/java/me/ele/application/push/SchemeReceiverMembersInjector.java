/*
 * Injects SchemeReceiver2: after rejecting null it runs the superclass injector on the
 * NotificationHandler part, then sets accountService from its provider. The component passes a
 * no-op superclass injector, so only accountService changes. injectMembers casts whatever it is
 * given, so another type throws ClassCastException.
 */
package me.ele.application.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AccountService;
import me.ele.push.NotificationHandler;

public final class SchemeReceiverMembersInjector implements MembersInjector<SchemeReceiver2>{
  private final MembersInjector<NotificationHandler> superInjector;
  private final Provider<AccountService> accountProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((SchemeReceiver2) instance);
  }

  public SchemeReceiverMembersInjector(MembersInjector<NotificationHandler> superInjector, Provider<AccountService> accountProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
  }

  public void injectFields(SchemeReceiver2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // The provider is called on each injection, so every receiver gets the lookup result current
    // at that time.
    instance.accountService = accountProvider.get();
  }

  public static MembersInjector<SchemeReceiver2> create(MembersInjector<NotificationHandler> superInjector, Provider<AccountService> accountProvider) {  
    return new SchemeReceiverMembersInjector(superInjector, accountProvider);
  }
}
