/*
 * Fills the injectable fields of a ConfirmOrderButton: first whatever the StatusButton injector
 * sets, then orderService from its provider.
 */
package me.ele.order.ui.detail.status;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class ConfirmOrderButtonMembersInjector implements MembersInjector<ConfirmOrderButton> {
  private final MembersInjector<StatusButton> superMembersInjector;
  private final Provider<OrderBizApi> orderServiceProvider;

  public ConfirmOrderButtonMembersInjector(MembersInjector<StatusButton> superMembersInjector,
      Provider<OrderBizApi> orderServiceProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument fails later,
    // in injectMembers.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert orderServiceProvider != null;
    this.orderServiceProvider = orderServiceProvider;
  }

  @Override
  public void injectMembers(ConfirmOrderButton instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so the subclass field is set last. The provider is asked on
    // every call, so each button gets whatever provideOrderService returns at that time.
    superMembersInjector.injectMembers(instance);
    instance.orderService = orderServiceProvider.get();
  }

  public static MembersInjector<ConfirmOrderButton> create(MembersInjector<StatusButton> superMembersInjector,
      Provider<OrderBizApi> orderServiceProvider) {
    return new ConfirmOrderButtonMembersInjector(superMembersInjector, orderServiceProvider);
  }
}
