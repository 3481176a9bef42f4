/*
 * Dagger component that injects a SearchFilterView with a ShopDataService provided by a
 * SearchFilterViewModule. The Builder must receive a non-null module before build, which creates
 * the provider and injector once; inject then just delegates to that injector.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class SearchFilterViewComponent2
  implements SearchFilterViewComponent
{
  private Provider<ShopDataService> shopProvider;
  private MembersInjector<SearchFilterView> injector;

  private SearchFilterViewComponent2(Builder builder)
  {
    assert (builder != null);
    initialize(builder);
  }

  public static Builder builder()
  {
    return new Builder();
  }

  private void initialize(Builder builder)
  {
    this.shopProvider = SearchFilterBizFactory.create(builder.searchFilterView_DaggerModule);
    // The shop provider built on the previous line is the injector's only dependency, so it must
    // already be set when this line runs.
    this.injector = SearchFilterViewMembersInjector.create(MembersInjectors.noOp(), this.shopProvider);
  }

  @Override
  public void inject(SearchFilterView view)
  {
    this.injector.injectMembers(view);
  }

  public static final class Builder
  {
    private SearchFilterViewModule searchFilterView_DaggerModule;

    private Builder()
    {
    }

    /**
     * Throws IllegalStateException when setModule was never called; setModule itself rejects null
     * with a NullPointerException.
     */
    public SearchFilterViewComponent build()
    {
      if (this.searchFilterView_DaggerModule == null)
        throw new IllegalStateException("searchFilterView_DaggerModule must be set");
      return new SearchFilterViewComponent2(this);
    }

    public Builder setModule(SearchFilterViewModule module)
    {
      if (module == null)
        throw new NullPointerException("searchFilterView_DaggerModule");
      this.searchFilterView_DaggerModule = module;
      return this;
    }
  }
}
