/*
 * Dagger factory for UserService2. Each get call delegates to
 * ActionAdapterModule.provideUserManager, repeating the module's registry lookup every time. The
 * module is checked for null only by an assert, active only when assertions are enabled.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ActionAdapterModuleProvideUserManagerFactory implements Factory<UserService2> {

  private final ActionAdapterModule module;

  public ActionAdapterModuleProvideUserManagerFactory(ActionAdapterModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserService2 get() {
    return provideUserManager();
  }

  public UserService2 provideUserManager() {
    return this.module.provideUserManager();
  }

  public static Factory<UserService2> create(ActionAdapterModule module) {
    return new ActionAdapterModuleProvideUserManagerFactory(module);
  }
}
