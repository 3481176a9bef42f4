/*
 * Builds the objects needed to inject a SearchWordsView. Builder requires a SearchWordsModule, and
 * initialize uses that module to create a ShopDataService provider and a UserService2 provider. It
 * then joins them into one members injector, which inject hands the view to.
 */
package me.ele.shopping.ui.search;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class SearchWordsViewComponent
  implements SearchWordsComponent
{
  private Provider<ShopDataService> shopProvider;
  private Provider<UserService2> searchProvider;
  private MembersInjector<SearchWordsView> injector;

  private SearchWordsViewComponent(Builder builder)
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
    this.shopProvider = SearchWordsBizFactory.create(builder.searchWordsView_DaggerModule);
    this.searchProvider = SearchWordsUserServiceFactory.create(builder.searchWordsView_DaggerModule);
    // The no-op injector means no extra members are injected before these two providers are
    // applied.
    this.injector = SearchWordsViewInjector.create(MembersInjectors.noOp(), this.shopProvider, this.searchProvider);
  }

  @Override
  public void inject(SearchWordsView view)
  {
    this.injector.injectMembers(view);
  }

  public static final class Builder
  {
    private SearchWordsModule searchWordsView_DaggerModule;

    private Builder()
    {
    }

    public SearchWordsComponent build()
    {
      // Fails at build time if setModule was never called. A null module is already rejected by
      // setModule.
      if (this.searchWordsView_DaggerModule == null)
        throw new IllegalStateException("searchWordsView_DaggerModule must be set");
      return new SearchWordsViewComponent(this);
    }

    public Builder setModule(SearchWordsModule module)
    {
      if (module == null)
        throw new NullPointerException("searchWordsView_DaggerModule");
      this.searchWordsView_DaggerModule = module;
      return this;
    }
  }
}
