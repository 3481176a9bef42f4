/*
 * Dagger factory that supplies OrderApi through OrderDetailMenuContainer2Module. create wraps a
 * module in a new factory. Each get call runs provideOrderBiz again, so the registry decides
 * whether instances are shared; this factory keeps no cache.
 */
package me.ele.order.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderDetailMenuContainer2ModuleOrderBizFactory implements Factory<OrderApi> {
  private static transient IpChange $ipChange;

  private final OrderDetailMenuContainer2Module module;

  public OrderDetailMenuContainer2ModuleOrderBizFactory(OrderDetailMenuContainer2Module module) {
    // This check runs only when Java assertions are enabled. Without them a null module is stored
    // and get throws NullPointerException.
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderApi get() {
    IpChange ipChange = $ipChange;
    // When the runtime supports this id, the call returns whatever ipc$dispatch gives back, cast
    // to OrderApi.
    if (AndroidInstantRuntime.support(ipChange,"39537")) {
      return (OrderApi)ipChange.ipc$dispatch("39537",new Object[]{this});}
    return module.provideOrderBiz();
  }

  public static Factory<OrderApi> create(OrderDetailMenuContainer2Module module) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,"39533")) {
      return (Factory<OrderApi>)ipChange.ipc$dispatch("39533",new Object[]{module});}
    return new OrderDetailMenuContainer2ModuleOrderBizFactory(module);
  }

  static {
    // Runs once when the class is loaded and records two call-time reports.
    ReportUtil.addClassCallTime(1865051755);
    ReportUtil.addClassCallTime(-1220739);
  }
}
