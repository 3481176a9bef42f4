/*
 * Fills an OrderTimelineDialog's fields: the Dialog injector runs first for inherited members,
 * then orderService is set from the provider, which is asked once per injection.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class OrderTimelineDialogMembersInjector implements MembersInjector<OrderTimelineDialog> {
  private final MembersInjector<Dialog> dialogMembersInjector;
  private final Provider<OrderBizApi> orderManagerProvider;

  @Override
  public void injectMembers(OrderTimelineDialog instance) {
    injectFields(instance);
  }

  public OrderTimelineDialogMembersInjector(
      MembersInjector<Dialog> dialogMembersInjector,
      Provider<OrderBizApi> orderManagerProvider) {
    assert dialogMembersInjector != null;
    this.dialogMembersInjector = dialogMembersInjector;
    assert orderManagerProvider != null;
    this.orderManagerProvider = orderManagerProvider;
  }

  public void injectFields(OrderTimelineDialog instance) {
    // A null dialog fails fast with NullPointerException before either injector or provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the subclass field, so the dialog's own field is
    // written last.
    dialogMembersInjector.injectMembers(instance);
    instance.orderService = orderManagerProvider.get();
  }

  public static MembersInjector<OrderTimelineDialog> create(
      MembersInjector<Dialog> dialogMembersInjector,
      Provider<OrderBizApi> orderManagerProvider) {
    return new OrderTimelineDialogMembersInjector(dialogMembersInjector, orderManagerProvider);
  }
}
