/*
 * Dagger factory that supplies a UserService by delegating every get() call to the module's
 * provideService.
 */
package me.ele.account.ui;

import dagger.internal.Factory;

public final class ModuleServiceFactory implements Factory<me.ele.UserService> {
  private final MyFragmentModule module;

  public ModuleServiceFactory(MyFragmentModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public me.ele.UserService get() {  
    // Nothing is stored here, so each injection asks the module again.
    return module.provideService();
  }

  public static Factory<me.ele.UserService> create(MyFragmentModule module) {  
    return new ModuleServiceFactory(module);
  }
}
