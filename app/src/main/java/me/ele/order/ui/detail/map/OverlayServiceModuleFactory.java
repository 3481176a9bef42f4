/*
 * Wraps an OverlayServiceModule as a Dagger Factory, so each get() forwards to the module's
 * provideApiService and returns its result with no caching here.
 */
package me.ele.order.ui.detail.map;

import dagger.internal.Factory;

import me.ele.UserService;

public final class OverlayServiceModuleFactory implements Factory<UserService> {
  private final OverlayServiceModule module;

  public OverlayServiceModuleFactory(OverlayServiceModule module) {
    // This check runs only when assertions are enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService get() {
    return provideApiService();
  }

  public UserService provideApiService() {
    return module.provideApiService();
  }

  public static Factory<UserService> create(OverlayServiceModule module) {
    return new OverlayServiceModuleFactory(module);
  }
}
