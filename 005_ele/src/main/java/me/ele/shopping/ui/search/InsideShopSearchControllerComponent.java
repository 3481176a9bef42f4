/*
 * Dagger component that fills the injectable members of a ShopSearchPresenter with a
 * ShopDataService supplied by a SearchModule3. A caller gets a Builder, passes a non-null module
 * through setModule, then calls build. The constructor wires the provider and injector once, and
 * each later inject call reuses that same injector.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class InsideShopSearchControllerComponent
  implements SearchComponent
{
  private Provider<ShopDataService> shopProvider;
  private MembersInjector<ShopSearchPresenter> injector;

  private InsideShopSearchControllerComponent(Builder builder)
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
    this.shopProvider = SearchModule_ProvideShopServiceFactory.create(builder.insideShopSearchController_DaggerModule);
    // Dagger's no-op injector goes in as the first argument, so it adds no injection of its own;
    // the shop provider created on the line above must already be set here.
    this.injector = ShopSearchPresenter_MembersInjector.create(MembersInjectors.noOp(), this.shopProvider);
  }

  @Override
  public void inject(ShopSearchPresenter presenter)
  {
    this.injector.injectMembers(presenter);
  }

  public static final class Builder
  {
    private SearchModule3 insideShopSearchController_DaggerModule;

    private Builder()
    {
    }

    public SearchComponent build()
    {
      // build refuses to run without a module, so the factory in initialize never receives null.
      if (this.insideShopSearchController_DaggerModule == null)
        throw new IllegalStateException("insideShopSearchController_DaggerModule must be set");
      return new InsideShopSearchControllerComponent(this);
    }

    public Builder setModule(SearchModule3 module)
    {
      if (module == null)
        throw new NullPointerException("insideShopSearchController_DaggerModule");
      this.insideShopSearchController_DaggerModule = module;
      return this;
    }
  }
}
