/*
 * Fills the injectable fields of a CancelOrderFeedbackActivity. It first runs the injector for the
 * ContentLoadingActivity superclass, then sets orderBiz, orderId and restaurantId from the three
 * providers. The providers are queried at injection time, so each injectMembers call asks them
 * anew rather than reusing values from an earlier call.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderApi;

public final class CancelOrderFeedbackMembersInjector implements MembersInjector<CancelOrderFeedbackActivity> {
  private static transient IpChange $ipChange;

  /**
   * Handles the fields declared on ContentLoadingActivity; injectMembers runs it before setting
   * this class's own three fields.
   */
  private final MembersInjector<ContentLoadingActivity> membersInjector;

  private final Provider<OrderApi> orderBizProvider;

  private final Provider<String> orderIdProvider;

  private final Provider<String> restaurantIdProvider;

  private static final boolean assertionsOff;

  static {
    ReportUtil.addClassCallTime(1649853418);
    ReportUtil.addClassCallTime(9544392);
    // The constructor's null checks throw AssertionError only when assertions are enabled for this
    // class; otherwise null providers are stored and surface as NullPointerException inside
    // injectMembers.
    assertionsOff = !CancelOrderFeedbackMembersInjector.class.desiredAssertionStatus();
  }

  public CancelOrderFeedbackMembersInjector(MembersInjector<ContentLoadingActivity> membersInjector, Provider<OrderApi> orderBizProvider, Provider<String> orderIdProvider, Provider<String> restaurantIdProvider) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!assertionsOff && orderBizProvider == null) {
      throw new AssertionError();
    }
    this.orderBizProvider = orderBizProvider;
    if (!assertionsOff && orderIdProvider == null) {
      throw new AssertionError();
    }
    this.orderIdProvider = orderIdProvider;
    if (!assertionsOff && restaurantIdProvider == null) {
      throw new AssertionError();
    }
    this.restaurantIdProvider = restaurantIdProvider;
  }

  @Override
  public void injectMembers(CancelOrderFeedbackActivity instance) {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "39601")) {
      change.ipc$dispatch("39601", new Object[]{this, instance});
      return;
    }
    // Rejects null before any injector or provider is touched, so a null activity never triggers
    // provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // Each get() may produce a new value; with the factories in this package, the order and
    // restaurant ids are read from the Activity returned by the activity provider, not from this
    // instance.
    instance.orderBiz = orderBizProvider.get();
    instance.orderId = orderIdProvider.get();
    instance.restaurantId = restaurantIdProvider.get();
  }

  public static MembersInjector<CancelOrderFeedbackActivity> create(MembersInjector<ContentLoadingActivity> membersInjector, Provider<OrderApi> orderBizProvider, Provider<String> orderIdProvider, Provider<String> restaurantIdProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "39594")) {
      return (MembersInjector) change.ipc$dispatch("39594",
          new Object[]{membersInjector, orderBizProvider, orderIdProvider, restaurantIdProvider});
    }
    return new CancelOrderFeedbackMembersInjector(membersInjector, orderBizProvider, orderIdProvider, restaurantIdProvider);
  }
}
