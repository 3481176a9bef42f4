/*
 * Injects a TabSelectorStub. The DynamicComponentStub-level injector runs first, then the business
 * service is taken from its provider into componentService.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;

public final class TabSelectorStubMembersInjector implements MembersInjector<TabSelectorStub> {
  private final MembersInjector<DynamicComponentStub<TabSelectorStub.TabSelectorCell>> baseInjector;
  private final Provider<DynamicComponentsBiz> bizProvider;

  public TabSelectorStubMembersInjector(
      MembersInjector<DynamicComponentStub<TabSelectorStub.TabSelectorCell>> baseInjector,
      Provider<DynamicComponentsBiz> bizProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
  }

  @Override
  public void injectMembers(TabSelectorStub instance) {  
    injectStub(instance);
  }

  /**
   * A null instance throws NullPointerException before the provider is used.
   */
  public void injectStub(TabSelectorStub instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base pass runs first, so the subclass field is set last and is not overwritten.
    baseInjector.injectMembers(instance);
    instance.componentService = bizProvider.get();
  }

  public static MembersInjector<TabSelectorStub> create(
        MembersInjector<DynamicComponentStub<TabSelectorStub.TabSelectorCell>> baseInjector,
        Provider<DynamicComponentsBiz> bizProvider) {
    return new TabSelectorStubMembersInjector(baseInjector, bizProvider);
  }
}
