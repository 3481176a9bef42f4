/*
 * Dagger factory that passes each get call to the module's provideDeliverPlatform, so every
 * request repeats the service lookup.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.UserService;

@SuppressWarnings("all")
public final class DeliverModuleProvideFactory
    implements Factory<UserService> {
  private final DeliverModule module;

  public DeliverModuleProvideFactory(DeliverModule module) {
    // This null check runs only when Java assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override public UserService get() {
    return module.provideDeliverPlatform();
  }

  public static Factory<UserService> create(DeliverModule module) {
    return new DeliverModuleProvideFactory(module);
  }
}
