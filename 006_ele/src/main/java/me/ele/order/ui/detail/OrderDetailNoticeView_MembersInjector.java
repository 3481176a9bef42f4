/*
 * Injects an OrderDetailNoticeView by running the LinearLayout injector first and then setting
 * noticeService from the OrderBizApi provider, which is read again at each injection.
 */
package me.ele.order.ui.detail;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class OrderDetailNoticeView_MembersInjector implements MembersInjector<OrderDetailNoticeView> {
  private final MembersInjector<LinearLayout> parentInjector;
  private final Provider<OrderBizApi> orderService;

  public OrderDetailNoticeView_MembersInjector(MembersInjector<LinearLayout> parentInjector, Provider<OrderBizApi> orderService) {
    // Assertions check only when enabled; otherwise a null provider fails later, inside
    // injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert orderService != null;
    this.orderService = orderService;
  }

  @Override
  public void injectMembers(OrderDetailNoticeView instance) {
    // A null view is rejected with a NullPointerException before any injector or provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.noticeService = orderService.get();
  }

  public static MembersInjector<OrderDetailNoticeView> create(MembersInjector<LinearLayout> parentInjector, Provider<OrderBizApi> orderService) {  
      return new OrderDetailNoticeView_MembersInjector(parentInjector, orderService);
  }
}
