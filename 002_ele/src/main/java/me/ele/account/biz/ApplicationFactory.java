/*
 * Supplies Application by delegating each get() to AccountBizModule.provideApplication.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.internal.Factory;

public final class ApplicationFactory implements Factory<Application> {
  private final AccountBizModule module;

  public ApplicationFactory(AccountBizModule module) {  
    // Checked only with assertions enabled; a null module otherwise fails on get().
    assert module != null;
    this.module = module;
  }

  @Override 
  public Application get() {  
    return module.provideApplication();
  }

  public static Factory<Application> create(AccountBizModule module) {  
    return new ApplicationFactory(module);
  }
}
