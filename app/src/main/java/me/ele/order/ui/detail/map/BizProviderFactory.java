/*
 * Supplies OrderBizApi instances on demand by delegating every get() call to the
 * MapViewControllerModule it was built with; create is a static shortcut for the constructor.
 */
package me.ele.order.ui.detail.map;

import dagger.internal.Factory;

import me.ele.order.biz.OrderBizApi;

public final class BizProviderFactory implements Factory<OrderBizApi> {
  private final MapViewControllerModule module;

  public BizProviderFactory(MapViewControllerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderBizApi get() {  
    return module.provideBizService();
  }

  public static Factory<OrderBizApi> create(MapViewControllerModule module) {  
    return new BizProviderFactory(module);
  }
}
