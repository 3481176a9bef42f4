/*
 * Hands out the Application that ShoppingModule.provideApplication returns, asking the module
 * again on every get(); create wraps the constructor.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final ShoppingModule module;

  public ApplicationFactory(ShoppingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return module.provideApplication();
  }

  public static Factory<Application> create(ShoppingModule module) {
    return new ApplicationFactory(module);
  }
}
