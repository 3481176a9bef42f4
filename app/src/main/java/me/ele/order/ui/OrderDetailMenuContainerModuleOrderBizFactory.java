/*
 * Dagger factory that supplies OrderApi through OrderDetailMenuContainerModule. create wraps a
 * module in a new factory. Each get call runs provideOrderBiz again, so the registry decides
 * whether instances are shared; this factory keeps no cache.
 */
package me.ele.order.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderDetailMenuContainerModuleOrderBizFactory implements Factory<OrderApi> {
  private static transient IpChange $ipChange;

  private final OrderDetailMenuContainerModule module;

  public OrderDetailMenuContainerModuleOrderBizFactory(OrderDetailMenuContainerModule module) {
    // This check runs only with Java assertions enabled. Without them a null module is stored and
    // get throws NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderApi get() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"41719")) {
      return (OrderApi)ipChange.ipc$dispatch("41719",new Object[]{this});
    }
    return module.provideOrderBiz();
  }

  public static Factory<OrderApi> create(OrderDetailMenuContainerModule module) {
    IpChange ipChange = $ipChange;
    // When the runtime supports this id, create returns the dispatched result and no new factory
    // is built here.
    if (AndroidInstantRuntime.support(ipChange,"41707")) {
      return (Factory<OrderApi>)ipChange.ipc$dispatch("41707",new Object[]{module});
    }
    return new OrderDetailMenuContainerModuleOrderBizFactory(module);
  }

  static {
    // Runs once at class load and records two call-time reports.
    ReportUtil.addClassCallTime(445976707);
    ReportUtil.addClassCallTime(-1220739);
  }
}
