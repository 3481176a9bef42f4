/*
 * Wraps OrderReceiverModule.provideBaseService as a Factory; get keeps no cache, so each call
 * makes the module look BadgeManager up again.
 */
package me.ele.application.push;

import dagger.internal.Factory;

import me.ele.base.BadgeManager;

public final class OrderReceiverBaseFactory implements Factory<BadgeManager>{
  private final OrderReceiverModule module;

  @Override
  public BadgeManager get() {
    return provideBaseService();
  }

  public OrderReceiverBaseFactory(OrderReceiverModule module) {  
    assert module != null;
    this.module = module;
  }

  public BadgeManager provideBaseService() {  
    return module.provideBaseService();
  }

  public static Factory<BadgeManager> create(OrderReceiverModule module) {  
    return new OrderReceiverBaseFactory(module);
  }
}
