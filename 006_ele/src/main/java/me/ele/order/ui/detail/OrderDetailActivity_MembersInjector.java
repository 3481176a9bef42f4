/*
 * Fills the injected fields of an OrderDetailActivity from ten providers passed in at
 * construction. injectMembers first runs the injector for the ContentLoadingActivity superclass
 * and then assigns nine fields. It calls get() on each provider at injection time, so whether
 * values are shared depends on the providers.
 */
package me.ele.order.ui.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.ui.detail.adapter.OrderActionAdapter;
import me.ele.order.utils.PendingCallbackHolder;

public final class OrderDetailActivity_MembersInjector implements MembersInjector<OrderDetailActivity> {
  private final MembersInjector<ContentLoadingActivity> parentInjector;
  private final Provider<PendingCallbackHolder> utilsProvider;
  private final Provider<OrderBizApi> orderProvider;
  private final Provider<UserService> userServiceProvider;
  private final Provider<UserService2> userService2Provider;
  private final Provider<OrderActionAdapter> adapterProvider;
  private final Provider<String> orderIdProvider;
  private final Provider<String> shopIdProvider;
  private final Provider<Boolean> isOldProvider;
  private final Provider<Integer> payResultCodeProvider;

  public OrderDetailActivity_MembersInjector(MembersInjector<ContentLoadingActivity> parentInjector, Provider<PendingCallbackHolder> utilsProvider, Provider<OrderBizApi> orderProvider, Provider<UserService> userServiceProvider, Provider<UserService2> userService2Provider, Provider<OrderActionAdapter> adapterProvider, Provider<String> orderIdProvider, Provider<String> shopIdProvider, Provider<Boolean> isOldProvider, Provider<Integer> payResultCodeProvider) {
    // These asserts only check when Java assertions are enabled; otherwise a null provider is
    // stored and fails with a NullPointerException inside injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert orderProvider != null;
    this.orderProvider = orderProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert userService2Provider != null;
    this.userService2Provider = userService2Provider;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert orderIdProvider != null;
    this.orderIdProvider = orderIdProvider;
    assert shopIdProvider != null;
    this.shopIdProvider = shopIdProvider;
    assert isOldProvider != null;
    this.isOldProvider = isOldProvider;
    assert payResultCodeProvider != null;
    this.payResultCodeProvider = payResultCodeProvider;
  }

  @Override
  public void injectMembers(OrderDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set first, so the nine fields below are filled only after the
    // ContentLoadingActivity part is complete.
    parentInjector.injectMembers(instance);
    // Field names differ from provider names: orderSubscriber takes the PendingCallbackHolder,
    // payProvider the UserService, mapConfig the UserService2 and eventDispatcher the
    // OrderActionAdapter.
    instance.orderSubscriber = utilsProvider.get();
    instance.orderService = orderProvider.get();
    instance.payProvider = userServiceProvider.get();
    instance.mapConfig = userService2Provider.get();
    instance.eventDispatcher = adapterProvider.get();
    // The two String providers are told apart only by position, orderIdProvider feeding orderId
    // and shopIdProvider shopId, so swapping them in create would swap the values without error.
    instance.orderId = orderIdProvider.get();
    instance.shopId = shopIdProvider.get();
    instance.isOld = isOldProvider.get();
    instance.payResultCode = payResultCodeProvider.get();
  }

  /**
   * Static entry point taking the same arguments in the same order as the constructor.
   */
  public static MembersInjector<OrderDetailActivity> create(MembersInjector<ContentLoadingActivity> parentInjector, Provider<PendingCallbackHolder> utilsProvider, Provider<OrderBizApi> orderProvider, Provider<UserService> userServiceProvider, Provider<UserService2> userService2Provider, Provider<OrderActionAdapter> adapterProvider, Provider<String> orderIdProvider, Provider<String> shopIdProvider, Provider<Boolean> isOldProvider, Provider<Integer> payResultCodeProvider) {  
      return new OrderDetailActivity_MembersInjector(parentInjector, utilsProvider, orderProvider, userServiceProvider, userService2Provider, adapterProvider, orderIdProvider, shopIdProvider, isOldProvider, payResultCodeProvider);
  }
}
