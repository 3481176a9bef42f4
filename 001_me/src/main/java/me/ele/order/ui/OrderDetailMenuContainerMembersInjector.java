/*
 * Sets the orderBiz field of an OrderDetailMenuContainer. It first runs the injector given for the
 * LinearLayout base type and then stores one value from the OrderApi provider. create and the
 * public constructor both take the two collaborators, which stay fixed for the life of the
 * injector.
 */
package me.ele.order.ui;

import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class OrderDetailMenuContainerMembersInjector
    implements MembersInjector<OrderDetailMenuContainer> {
  private static transient IpChange $ipChange;

  private final MembersInjector<LinearLayout> membersInjector;

  private final Provider<OrderApi> orderBizProvider;

  public OrderDetailMenuContainerMembersInjector(
      MembersInjector<LinearLayout> membersInjector, Provider<OrderApi> orderBizProvider) {
    // The assertions run only when assertions are enabled, so null collaborators are not otherwise
    // rejected here.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert orderBizProvider != null;
    this.orderBizProvider = orderBizProvider;
  }

  @Override
  public void injectMembers(OrderDetailMenuContainer instance) {
    // Delegates entirely, so patching injectContainer also changes this path.
    injectContainer(instance);
  }

  public static MembersInjector<OrderDetailMenuContainer> create(
      MembersInjector<LinearLayout> membersInjector, Provider<OrderApi> orderBizProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"39545")) {
      return (MembersInjector<OrderDetailMenuContainer>)ipChange.ipc$dispatch("39545",new Object[]{membersInjector,orderBizProvider});}
    return new OrderDetailMenuContainerMembersInjector(membersInjector, orderBizProvider);
  }

  public void injectContainer(OrderDetailMenuContainer instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"39553")) {
      ipChange.ipc$dispatch("39553",new Object[]{this,instance});return;}
    // A null target fails here, before either collaborator is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-type injector runs first, so any fields it sets are in place before orderBiz is
    // assigned.
    membersInjector.injectMembers(instance);
    // The provider is asked once per injection, so two containers may each receive a separate
    // OrderApi.
    instance.orderBiz = orderBizProvider.get();
  }

  static {
    ReportUtil.addClassCallTime(870182275);
    ReportUtil.addClassCallTime(9544392);
  }
}
