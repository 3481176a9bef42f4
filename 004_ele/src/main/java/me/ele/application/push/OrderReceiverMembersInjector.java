/*
 * Injects OrderReceiver: after a null check it first runs the superclass injector on the
 * NotificationHandler part, then sets accountService and baseService from their providers. The
 * component passes a no-op superclass injector, so in practice only the two subclass fields
 * change. injectMembers casts its argument, so a wrong type throws ClassCastException.
 */
package me.ele.application.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AccountService;
import me.ele.base.BadgeManager;
import me.ele.push.NotificationHandler;

public final class OrderReceiverMembersInjector implements MembersInjector<OrderReceiver>{
  private final MembersInjector<NotificationHandler> superInjector;
  private final Provider<AccountService> accountProvider;
  private final Provider<BadgeManager> baseProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((OrderReceiver) instance);
  }

  public OrderReceiverMembersInjector(MembersInjector<NotificationHandler> superInjector, Provider<AccountService> accountProvider, Provider<BadgeManager> baseProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert baseProvider != null;
    this.baseProvider = baseProvider;
  }

  /**
   * Each call fetches both services again; nothing is kept between injections.
   */
  public void injectFields(OrderReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.accountService = accountProvider.get();
    instance.baseService = baseProvider.get();
  }

  public static MembersInjector<OrderReceiver> create(MembersInjector<NotificationHandler> superInjector, Provider<AccountService> accountProvider, Provider<BadgeManager> baseProvider) {  
    return new OrderReceiverMembersInjector(superInjector, accountProvider, baseProvider);
  }
}
