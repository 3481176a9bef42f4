/*
 * Dagger component that injects a SearchPresenter with a ShopDataService, a UserService2 and a
 * UserService, all supplied by one SearchModule2. The Builder demands that module. build creates
 * the three providers and the injector once, and inject reuses them for each presenter.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class SearchShopControllerComponent
  implements SearchPresenterComponent
{
  private Provider<ShopDataService> shopProvider;
  private Provider<UserService2> searchProvider;
  private Provider<UserService> layoutProvider;
  private MembersInjector<SearchPresenter> injector;

  private SearchShopControllerComponent(Builder builder)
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
    // The three providers do not depend on each other, but all must exist before the injector is
    // created on the last line.
    this.shopProvider = DataServiceFactory.create(builder.searchShopController_DaggerModule);
    this.searchProvider = AccountServiceFactory.create(builder.searchShopController_DaggerModule);
    this.layoutProvider = AbTestFactory.create(builder.searchShopController_DaggerModule);
    // Provider order matches the injector's parameters: ShopDataService, UserService2, then
    // UserService. The factory names do not state these types, so check the field types when
    // changing this line.
    this.injector = SearchPresenter_MembersInjector.create(MembersInjectors.noOp(), this.shopProvider, this.searchProvider, this.layoutProvider);
  }

  @Override
  public void inject(SearchPresenter presenter)
  {
    this.injector.injectMembers(presenter);
  }

  public static final class Builder
  {
    private SearchModule2 searchShopController_DaggerModule;

    private Builder()
    {
    }

    public SearchPresenterComponent build()
    {
      if (this.searchShopController_DaggerModule == null)
        throw new IllegalStateException("searchShopController_DaggerModule must be set");
      return new SearchShopControllerComponent(this);
    }

    public Builder setModule(SearchModule2 module)
    {
      if (module == null)
        throw new NullPointerException("searchShopController_DaggerModule");
      this.searchShopController_DaggerModule = module;
      return this;
    }
  }
}
