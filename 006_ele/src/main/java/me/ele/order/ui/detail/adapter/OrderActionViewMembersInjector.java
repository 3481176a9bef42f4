/*
 * Injects an OrderActionView. It first runs the LinearLayout members injector on the view, then
 * sets the view's three service fields by calling get on one provider each, per injection. The
 * provider names differ from the field names: actionStoreProvider fills actionService,
 * actionServiceProvider (a UserService) fills supportService, and orderServiceProvider fills
 * orderRepository. create is the static entry point.
 */
package me.ele.order.ui.detail.adapter;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.OrderActionService;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class OrderActionViewMembersInjector implements MembersInjector<OrderActionView> {

  private final MembersInjector<LinearLayout> injector;

  private final Provider<OrderActionService> actionStoreProvider;

  private final Provider<UserService> actionServiceProvider;

  private final Provider<OrderBizApi> orderServiceProvider;

  public OrderActionViewMembersInjector(
      MembersInjector<LinearLayout> injector,
      Provider<OrderActionService> actionStoreProvider,
      Provider<UserService> actionServiceProvider,
      Provider<OrderBizApi> orderServiceProvider) {
    // These asserts only run when assertions are enabled; otherwise a null argument is stored and
    // fails later, during injectFields.
    assert injector != null;
    this.injector = injector;
    assert actionStoreProvider != null;
    this.actionStoreProvider = actionStoreProvider;
    assert actionServiceProvider != null;
    this.actionServiceProvider = actionServiceProvider;
    assert orderServiceProvider != null;
    this.orderServiceProvider = orderServiceProvider;
  }

  @Override
  public void injectMembers(OrderActionView instance) {
    injectFields(instance);
  }

  public void injectFields(OrderActionView instance) {
    // A null target is rejected with NullPointerException before any injector or provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Members declared through LinearLayout are injected before the view's own fields are set.
    this.injector.injectMembers(instance);
    instance.actionService = this.actionStoreProvider.get();
    instance.supportService = this.actionServiceProvider.get();
    instance.orderRepository = this.orderServiceProvider.get();
  }

  public static MembersInjector<OrderActionView> create(
      MembersInjector<LinearLayout> injector,
      Provider<OrderActionService> actionStoreProvider,
      Provider<UserService> actionServiceProvider,
      Provider<OrderBizApi> orderServiceProvider) {
    return new OrderActionViewMembersInjector(injector, actionStoreProvider, actionServiceProvider, orderServiceProvider);
  }
}
