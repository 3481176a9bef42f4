/*
 * Fills the biz field of an OrderChatRouteHandler.ChatSender with an OrderBizApi taken from its
 * provider; IMRouteInjector builds one over a BizFactory.
 */
package me.ele.order.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class BizMembersInjector implements MembersInjector<OrderChatRouteHandler.ChatSender> {
  private final Provider<OrderBizApi> provider;

  public BizMembersInjector(Provider<OrderBizApi> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(OrderChatRouteHandler.ChatSender instance) {
    // A null target fails at once with NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls provider.get() once, so each ChatSender gets its own lookup through the
    // module.
    instance.biz = provider.get();
  }

  public static MembersInjector<OrderChatRouteHandler.ChatSender> create(
      Provider<OrderBizApi> provider) {
    return new BizMembersInjector(provider);
  }
}
