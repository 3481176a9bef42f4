/*
 * Injects a ReplyRemindDialog: the BaseDialogFragment injector runs first, then the restaurant
 * name, reply list and OrderBizApi are each pulled from their provider and written to the dialog's
 * fields. Each provider is asked once per injection, so the values are only as shared as the
 * providers make them.
 */
package me.ele.order.ui.detail.dialog;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import me.ele.base.ui.BaseDialogFragment;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.OrderReply;

public final class ReplyRemindMembersInjector implements MembersInjector<ReplyRemindDialog> {
  private final MembersInjector<BaseDialogFragment> baseMembersInjector;
  private final Provider<String> restaurantNameProvider;
  private final Provider<List<OrderReply>> repliesProvider;
  private final Provider<OrderBizApi> orderManagerProvider;

  @Override
  public void injectMembers(ReplyRemindDialog instance) {
    injectFields(instance);
  }

  public ReplyRemindMembersInjector(
      MembersInjector<BaseDialogFragment> baseMembersInjector,
      Provider<String> restaurantNameProvider,
      Provider<List<OrderReply>> repliesProvider,
      Provider<OrderBizApi> orderManagerProvider) {
    // Each assert checks only when assertions are enabled; otherwise a null provider is stored and
    // fails later with NullPointerException inside injectFields.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert restaurantNameProvider != null;
    this.restaurantNameProvider = restaurantNameProvider;
    assert repliesProvider != null;
    this.repliesProvider = repliesProvider;
    assert orderManagerProvider != null;
    this.orderManagerProvider = orderManagerProvider;
  }

  public void injectFields(ReplyRemindDialog instance) {
    // A null dialog is rejected before any provider runs, so no field is half written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseMembersInjector.injectMembers(instance);
    instance.restaurantName = restaurantNameProvider.get();
    instance.replies = repliesProvider.get();
    instance.orderManager = orderManagerProvider.get();
  }

  public static MembersInjector<ReplyRemindDialog> create(
      MembersInjector<BaseDialogFragment> baseMembersInjector,
      Provider<String> restaurantNameProvider,
      Provider<List<OrderReply>> repliesProvider,
      Provider<OrderBizApi> orderManagerProvider) {
    return new ReplyRemindMembersInjector(
    baseMembersInjector, restaurantNameProvider, repliesProvider, orderManagerProvider);
  }
}
