/*
 * Dagger component that injects an InsideShopSearchLayout with a UserService obtained from a
 * SearchModule. Builder.setModule must be called with a non-null module before build. The
 * constructor then creates the provider and the members injector once, and every inject call
 * delegates to that injector.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class InsideShopSearchLayoutComponent
  implements InsideShopSearchComponent
{
  private Provider<UserService> layoutProvider;
  private MembersInjector<InsideShopSearchLayout> injector;

  private InsideShopSearchLayoutComponent(Builder builder)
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
    this.layoutProvider = SearchServiceFactory.create(builder.insideShopSearchLayout_DaggerModule);
    // The provider made on the line above is handed to the injector, so these two lines must stay
    // in this order; swapping them would pass a null provider.
    this.injector = SearchLayoutMembersInjector.create(MembersInjectors.noOp(), this.layoutProvider);
  }

  @Override
  public void inject(InsideShopSearchLayout layout)
  {
    this.injector.injectMembers(layout);
  }

  public static final class Builder
  {
    private SearchModule insideShopSearchLayout_DaggerModule;

    private Builder()
    {
    }

    public InsideShopSearchComponent build()
    {
      if (this.insideShopSearchLayout_DaggerModule == null)
        throw new IllegalStateException("insideShopSearchLayout_DaggerModule must be set");
      return new InsideShopSearchLayoutComponent(this);
    }

    public Builder setModule(SearchModule module)
    {
      if (module == null)
        throw new NullPointerException("insideShopSearchLayout_DaggerModule");
      this.insideShopSearchLayout_DaggerModule = module;
      return this;
    }
  }
}
