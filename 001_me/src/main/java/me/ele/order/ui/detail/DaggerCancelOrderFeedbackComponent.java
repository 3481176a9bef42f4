/*
 * A Dagger component for CancelOrderFeedbackActivity, built from one OrderDetailModule2.
 * initialize creates one factory per binding of that module and feeds the activity factory into
 * the order-id and restaurant-id factories. It then combines the OrderApi factory and both id
 * factories into a CancelOrderFeedbackMembersInjector. The factories keep no values, so each
 * inject call asks the module again for the OrderApi, the activity and both ids.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerCancelOrderFeedbackComponent implements CancelOrderFeedbackComponent {
  private static transient IpChange $ipChange;

  private Provider<OrderApi> orderBizProvider;

  /**
   * Used only as an input to the id factories; the activity itself is never injected into a field.
   */
  private Provider<Activity> activityProvider;

  private Provider<String> orderIdProvider;

  private Provider<String> restaurantIdProvider;

  private MembersInjector<CancelOrderFeedbackActivity> membersInjector;

  static {
    ReportUtil.addClassCallTime(2139858982);
    ReportUtil.addClassCallTime(-1240508144);
  }

  private DaggerCancelOrderFeedbackComponent(CancelOrderFeedbackComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static CancelOrderFeedbackComponentBuilder builder() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41347")) {
      return (CancelOrderFeedbackComponentBuilder) change.ipc$dispatch("41347", new Object[0]);
    }
    return new CancelOrderFeedbackComponentBuilder();
  }

  private void initialize(final CancelOrderFeedbackComponentBuilder builder) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41355")) {
      change.ipc$dispatch("41355", new Object[]{this, builder});
      return;
    }
    // Order matters here. activityProvider must exist before the id factories are created, because
    // they receive it in their constructors and reject null when assertions are on.
    orderBizProvider			=			OrderBizFactory		.create(		builder.module		);
    activityProvider			=			ActivityFactory		.create(		builder.module		);
    orderIdProvider			=			OrderIdFactory		.create(		builder.module		,			activityProvider			);
    restaurantIdProvider			=			RestaurantIdFactory		.create(		builder.module		,			activityProvider			);
    // noOp() serves as the ContentLoadingActivity injector here, so that superclass's fields are
    // not injected by this component.
    membersInjector			=			CancelOrderFeedbackMembersInjector		.create(			MembersInjectors			.noOp(),			orderBizProvider,			orderIdProvider,			restaurantIdProvider		);
  }

  @Override
  public void inject(CancelOrderFeedbackActivity activity) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41361")) {
      change.ipc$dispatch("41361", new Object[]{this, activity});
      return;
    }
    // For example, inject(a) leads to module.provideOrderId being called with the Activity from
    // module.provideActivity(), which is not necessarily a itself.
    membersInjector.injectMembers(activity);
  }

  public static final class CancelOrderFeedbackComponentBuilder {
    private static transient IpChange $ipChange;

    private OrderDetailModule2 module;

    static {
      ReportUtil.addClassCallTime(-1137510147);
    }

    private CancelOrderFeedbackComponentBuilder() {
    }

    /**
     * Like the other builders in this package, it needs setModule with a non-null
     * OrderDetailModule2 first; otherwise build() throws IllegalStateException.
     */
    public CancelOrderFeedbackComponent build() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "39575")) {
        return (CancelOrderFeedbackComponent) change.ipc$dispatch("39575", new Object[]{this});
      }
      if (module == null) {
        throw new IllegalStateException("cancelOrderFeedbackActivity_DaggerModule must be set");
      }
      return new DaggerCancelOrderFeedbackComponent(this);
    }

    public CancelOrderFeedbackComponentBuilder setModule(OrderDetailModule2 module) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "39579")) {
        return (CancelOrderFeedbackComponentBuilder) change.ipc$dispatch("39579", new Object[]{this, module});
      }
      if (module == null) {
        throw new NullPointerException("cancelOrderFeedbackActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
