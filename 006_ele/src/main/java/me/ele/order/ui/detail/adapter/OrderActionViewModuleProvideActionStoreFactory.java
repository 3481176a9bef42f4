/*
 * Dagger factory that supplies OrderActionService by passing each get call on to
 * OrderActionViewModule.provideActionStore, so every request repeats the module's registry lookup;
 * create is the static entry point.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.OrderActionService;

public final class OrderActionViewModuleProvideActionStoreFactory implements Factory<OrderActionService> {

  private final OrderActionViewModule module;

  public OrderActionViewModuleProvideActionStoreFactory(OrderActionViewModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public OrderActionService get() {
    return provideActionStore();
  }

  public OrderActionService provideActionStore() {
    return this.module.provideActionStore();
  }

  public static Factory<OrderActionService> create(OrderActionViewModule module) {
    return new OrderActionViewModuleProvideActionStoreFactory(module);
  }
}
