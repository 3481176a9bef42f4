/*
 * Dagger component that injects a SearchShopOutScopeActivity with a String derived from the
 * Activity, a ShopDataService and a UserService2, all from one SearchActivityModule2. The Builder
 * requires that module before build. The constructor runs initialize once, and inject delegates to
 * the resulting members injector.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class SearchShopOutScopeActivityComponent
  implements SearchShopOutScopeComponent
{
  /**
   * Used only to build stringProvider; the activity itself is not passed to the injector.
   */
  private Provider<Activity> activityProvider;
  private Provider<String> stringProvider;
  private Provider<ShopDataService> shopProvider;
  private Provider<UserService2> searchProvider;
  private MembersInjector<SearchShopOutScopeActivity> injector;

  private SearchShopOutScopeActivityComponent(Builder builder)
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
    // Created first because the String factory on the next line takes it as input; swapping the
    // two lines would pass null.
    this.activityProvider = ActivityFactory.create(builder.searchShopOutScopeActivity_DaggerModule);
    this.stringProvider = ShopOutScopeStringFactory.create(builder.searchShopOutScopeActivity_DaggerModule, this.activityProvider);
    this.shopProvider = ShopOutScopeBizFactory.create(builder.searchShopOutScopeActivity_DaggerModule);
    this.searchProvider = ShopOutScopeUserServiceFactory.create(builder.searchShopOutScopeActivity_DaggerModule);
    // Three providers go to the injector in the order it expects: the String, the shop data
    // service, then the user service.
    this.injector = SearchShopOutScopeActivityInjector.create(MembersInjectors.noOp(), this.stringProvider, this.shopProvider, this.searchProvider);
  }

  @Override
  public void inject(SearchShopOutScopeActivity activity)
  {
    this.injector.injectMembers(activity);
  }

  public static final class Builder
  {
    private SearchActivityModule2 searchShopOutScopeActivity_DaggerModule;

    private Builder()
    {
    }

    /**
     * Fails fast with IllegalStateException if setModule was skipped.
     */
    public SearchShopOutScopeComponent build()
    {
      if (this.searchShopOutScopeActivity_DaggerModule == null)
        throw new IllegalStateException("searchShopOutScopeActivity_DaggerModule must be set");
      return new SearchShopOutScopeActivityComponent(this);
    }

    public Builder setModule(SearchActivityModule2 module)
    {
      if (module == null)
        throw new NullPointerException("searchShopOutScopeActivity_DaggerModule");
      this.searchShopOutScopeActivity_DaggerModule = module;
      return this;
    }
  }
}
