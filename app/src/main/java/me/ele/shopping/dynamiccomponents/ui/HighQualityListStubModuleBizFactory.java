/*
 * Dagger Factory for DynamicComponentsBiz whose get forwards to the wrapped module's
 * provideBizService on every call; this class keeps no result of its own.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.internal.Factory;

import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class HighQualityListStubModuleBizFactory implements Factory<DynamicComponentsBiz> {
  private final HighQualityListStubModule module;

  public HighQualityListStubModuleBizFactory(HighQualityListStubModule module) {  
    // Checked only when assertions are enabled; otherwise a null module surfaces later, on get.
    assert module != null;
    this.module = module;
  }

  @Override
  public DynamicComponentsBiz get() {  
    return provideBizService();
  }

  public DynamicComponentsBiz provideBizService() {  
    return module.provideBizService();
  }

  public static Factory<DynamicComponentsBiz> create(HighQualityListStubModule module) {
    return new HighQualityListStubModuleBizFactory(module);
  }
}
