/*
 * Exposes OrderModule's provideApplication as a Factory of Application, with get() forwarding to
 * the module on each call and create() as the static constructor.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final OrderModule module;

  @Override
  public Application get() {
    return provideApplication();
  }

  public ApplicationFactory(OrderModule module) {
    // The assert only runs with assertions enabled, so a null module otherwise surfaces on get().
    assert module != null;
    this.module = module;
  }

  public Application provideApplication() {
    return module.provideApplication();
  }

  public static Factory<Application> create(OrderModule module) {
    return new ApplicationFactory(module);
  }
}
