/*
 * Injects a SearchFilterView by first running the LinearLayout base injector and then setting
 * bizService from its provider.
 */
package me.ele.shopping.ui.search;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class SearchFilterViewMembersInjector implements MembersInjector<SearchFilterView>{
  private final MembersInjector<LinearLayout> baseInjector;
  private final Provider<ShopDataService> bizServiceProvider;

  @Override
  public void injectMembers(SearchFilterView instance) {
    inject(instance);
  }

  public SearchFilterViewMembersInjector(MembersInjector<LinearLayout> baseInjector,
      Provider<ShopDataService> bizServiceProvider) {  
    // These asserts check only when assertions are enabled; otherwise a null is stored and fails
    // at inject time.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
  }

  public void inject(SearchFilterView instance) {
    // A null target is rejected before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // The provider is called on each injection, so each view receives whatever it returns at that
    // moment.
    instance.bizService = bizServiceProvider.get();
  }

  public static MembersInjector<SearchFilterView> create(MembersInjector<LinearLayout> baseInjector,
      Provider<ShopDataService> bizServiceProvider) {  
      return new SearchFilterViewMembersInjector(baseInjector, bizServiceProvider);
  }
}
