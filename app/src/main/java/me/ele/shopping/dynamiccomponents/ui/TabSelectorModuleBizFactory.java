/*
 * Dagger Factory for DynamicComponentsBiz that passes each get straight to the TabSelectorModule's
 * provideBizService, keeping nothing between calls.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.internal.Factory;

import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class TabSelectorModuleBizFactory implements Factory<DynamicComponentsBiz> {
  private final TabSelectorModule module;

  public TabSelectorModuleBizFactory(TabSelectorModule module) {  
    // Enforced only with assertions enabled; otherwise a null module is caught only when get runs.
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

  public static Factory<DynamicComponentsBiz> create(TabSelectorModule module) {
    return new TabSelectorModuleBizFactory(module);
  }
}
