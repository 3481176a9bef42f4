/*
 * Supplies OrderReceiver with an AccountService and a BadgeManager from an OrderReceiverModule.
 * The builder demands a module, then initialize wraps it in two factories and a members injector.
 * The NotificationHandler part of the receiver gets a no-op injector, so only the two fields
 * declared in OrderReceiver are filled. Every inject call fetches both services again through the
 * module.
 */
package me.ele.application.push;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.AccountService;
import me.ele.base.BadgeManager;
import me.ele.push.NotificationHandler;

public final class DaggerOrderReceiverComponent implements OrderReceiverComponent {
  private Provider<AccountService> accountProvider;
  private Provider<BadgeManager> baseProvider;
  private MembersInjector<OrderReceiver> membersInjector;

  private DaggerOrderReceiverComponent(OrderReceiverBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static OrderReceiverBuilder builder() {  
    return new OrderReceiverBuilder();
  }

  private void initialize(final OrderReceiverBuilder builder) {  
    this.accountProvider = OrderReceiverAccountFactory.create(builder.module);
    this.baseProvider = OrderReceiverBaseFactory.create(builder.module);
    // noOp is passed as the superclass injector, so the first step of injectFields leaves
    // inherited NotificationHandler members as they are.
    this.membersInjector = OrderReceiverMembersInjector.create(MembersInjectors.<NotificationHandler>noOp(), accountProvider, baseProvider);
  
  }


  @Override
  public void inject(OrderReceiver instance) {
    membersInjector.injectMembers(instance);    
  }

  public static final class OrderReceiverBuilder {
    private OrderReceiverModule module;
  
    private OrderReceiverBuilder() {
    }
    
    public OrderReceiverComponent build() {
      // build fails here when setModule was never called, before any factory can be created around
      // null.
      if (module == null) {
        throw new IllegalStateException("orderMessageHandler_DaggerModule must be set");
      }
      return new DaggerOrderReceiverComponent(this);
    }
  
    public OrderReceiverBuilder setModule(OrderReceiverModule module) {
      if (module == null) {
        throw new NullPointerException("orderMessageHandler_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
