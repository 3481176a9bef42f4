/*
 * Supplies the OrderApi binding by passing each get() to provideOrderBiz on the held
 * OrderDetailModule2. That method asks the module's application scope for an instance. A supported
 * $ipChange handler can answer either get or create instead.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizFactory implements Factory<OrderApi> {
  private static transient IpChange $ipChange;
  /**
   * Set from the class's desired assertion status. When it is true, a null module passes the
   * constructor unchecked.
   */
  private static final boolean assertionsOff;
  private final OrderDetailModule2 module;

  static {
    ReportUtil.addClassCallTime(1272032618);
    ReportUtil.addClassCallTime(-1220739);
    assertionsOff = !OrderBizFactory.class.desiredAssertionStatus();
  }

  public OrderBizFactory(OrderDetailModule2 module) {
    // A null module is rejected here only under assertions. Otherwise the failure shows up later
    // as a NullPointerException from provideOrderBiz.
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public OrderApi get() {  
    return provideOrderBiz();
  }

  public OrderApi provideOrderBiz() {  
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41130")) {
      return (OrderApi) change.ipc$dispatch("41130", new Object[]{this});
    }
    // No instance is kept in this factory, so what repeated get() calls return depends entirely on
    // the module.
    return module.provideOrderBiz();
  }

  public static Factory<OrderApi> create(OrderDetailModule2 module) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "41125")) {
      return (Factory) change.ipc$dispatch("41125", new Object[]{module});
    }
    return new OrderBizFactory(module);
  }
}
