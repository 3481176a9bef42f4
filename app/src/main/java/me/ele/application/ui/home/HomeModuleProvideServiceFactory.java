/*
 * Factory that wraps a HomeModule so that each get() calls provideHomeService, which repeats the
 * registry lookup.
 */
package me.ele.application.ui.home;

import dagger.internal.Factory;

import me.ele.application.biz.SkinConfigBiz;

public final class HomeModuleProvideServiceFactory implements Factory<SkinConfigBiz> {
  private final HomeModule module;

  public HomeModuleProvideServiceFactory(HomeModule module) {
    // Effective only with assertions enabled; a null module otherwise fails on get().
    assert module != null;
    this.module = module;
  }

  @Override
  public SkinConfigBiz get() {  
    return module.provideHomeService();
  }

  public static Factory<SkinConfigBiz> create(HomeModule module) {  
    return new HomeModuleProvideServiceFactory(module);
  }
}
