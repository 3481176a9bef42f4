/*
 * Injects a HighQualityListStub. The ListStub-level injector runs first, then the business service
 * and the object registry are pulled from their providers into the stub's fields. Each call makes
 * one get() on each provider.
 */
package me.ele.shopping.dynamiccomponents.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;
import me.ele.shopping.dynamiccomponents.biz.model.ItemsResponse;

public final class HighQualityListStubMembersInjector implements MembersInjector<HighQualityListStub> {
  private final MembersInjector<ListStub<HighQualityListStub.HighQualityCell, ItemsResponse.Item>> baseInjector;
  private final Provider<DynamicComponentsBiz> bizProvider;
  private final Provider<ObjectUuidRegistry> shopProvider;

  public HighQualityListStubMembersInjector(
      MembersInjector<ListStub<HighQualityListStub.HighQualityCell, ItemsResponse.Item>> baseInjector,
      Provider<DynamicComponentsBiz> bizProvider,
      Provider<ObjectUuidRegistry> shopProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bizProvider != null;
    this.bizProvider = bizProvider;
    assert shopProvider != null;
    this.shopProvider = shopProvider;
  }

  @Override
  public void injectMembers(HighQualityListStub instance) {  
    injectStub(instance);
  }

  /**
   * A null instance throws NullPointerException before any provider is touched.
   */
  public void injectStub(HighQualityListStub instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields, so values set here are not
    // overwritten by the base pass.
    baseInjector.injectMembers(instance);
    instance.componentService = bizProvider.get();
    instance.uuidRegistry = shopProvider.get();
  }

  public static MembersInjector<HighQualityListStub> create(
        MembersInjector<ListStub<HighQualityListStub.HighQualityCell, ItemsResponse.Item>> baseInjector,
        Provider<DynamicComponentsBiz> bizProvider,
        Provider<ObjectUuidRegistry> shopProvider) {
    return new HighQualityListStubMembersInjector(baseInjector, bizProvider, shopProvider);
  }
}
