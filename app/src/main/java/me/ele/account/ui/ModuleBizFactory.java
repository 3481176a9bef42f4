/*
 * Dagger factory that hands out an AccountService by calling the module's provideBiz on every
 * get(), so no instance is cached here.
 */
package me.ele.account.ui;

import dagger.internal.Factory;

public final class ModuleBizFactory implements Factory<me.ele.account.biz.AccountService> {
  private final MyFragmentModule module;

  public ModuleBizFactory(MyFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public me.ele.account.biz.AccountService get() {  
    // Each call goes back to the module, so repeated get() calls return whatever the locator
    // yields at that time.
    return module.provideBiz();
  }

  public static Factory<me.ele.account.biz.AccountService> create(MyFragmentModule module) {  
    return new ModuleBizFactory(module);
  }
}
