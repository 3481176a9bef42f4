/*
 * Adapts RouteModule to Dagger's Factory interface, with each get() call delegating to provideBiz
 * and no caching here.
 */
package me.ele.order.route;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class BizFactory implements Factory<OrderBizApi> {
  private final RouteModule module;

  public BizFactory(RouteModule module) {
    // This null check runs only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderBizApi get() {
    return module.provideBiz();
  }

  public static Factory<OrderBizApi> create(RouteModule module) {
    return new BizFactory(module);
  }
}
