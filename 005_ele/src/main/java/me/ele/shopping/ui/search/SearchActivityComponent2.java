/*
 * Dagger component that injects a SearchActivity with nine values: seven read through the Activity
 * provider and two services taken straight from a SearchActivityModule. The Builder requires that
 * module, and build then runs initialize once. initialize creates the Activity provider first
 * because seven factories depend on it, and finally hands all nine providers to one members
 * injector that every inject call uses.
 */
package me.ele.shopping.ui.search;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class SearchActivityComponent2
  implements SearchActivityComponent
{
  /**
   * This provider is not passed to the injector itself; it only feeds the seven per-value
   * factories below.
   */
  private Provider<Activity> activityProvider;
  private Provider<Integer> indexProvider;
  private Provider<String> keywordProvider;
  private Provider<String> rankIdProvider;
  private Provider<Integer> pageProvider;
  private Provider<String> filterProvider;
  private Provider<Boolean> flagProvider;
  private Provider<String> tagProvider;
  private Provider<ShopDataService> shopProvider;
  private Provider<UserService2> searchProvider;
  private MembersInjector<SearchActivity> injector;

  private SearchActivityComponent2(Builder builder)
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
    // Must be created before the lines that follow, since each of them takes this provider;
    // reordering would hand those factories a null provider.
    this.activityProvider = SearchActivityFactory.create(builder.searchActivity_DaggerModule);
    this.indexProvider = SearchTypeFactory.create(builder.searchActivity_DaggerModule, this.activityProvider);
    this.keywordProvider = SearchTargetNameFactory.create(builder.searchActivity_DaggerModule, this.activityProvider);
    this.rankIdProvider = SearchEntryIdFactory.create(builder.searchActivity_DaggerModule, this.activityProvider);
    this.pageProvider = SearchSourceFactory.create(builder.searchActivity_DaggerModule, this.activityProvider);
    this.filterProvider = SearchKeywordFactory.create(builder.searchActivity_DaggerModule, this.activityProvider);
    this.flagProvider = SearchQrShowedFactory.create(builder.searchActivity_DaggerModule, this.activityProvider);
    this.tagProvider = SearchShopIdFactory.create(builder.searchActivity_DaggerModule, this.activityProvider);
    this.shopProvider = SearchBizServiceFactory.create(builder.searchActivity_DaggerModule);
    this.searchProvider = SearchDataServiceFactory.create(builder.searchActivity_DaggerModule);
    // Argument order must match the injector's create parameters. The field names do not always
    // echo the factory names: filterProvider comes from SearchKeywordFactory and tagProvider from
    // SearchShopIdFactory. Check the factory, not the field name, when editing.
    this.injector = SearchActivityMembersInjector.create(MembersInjectors.noOp(), this.indexProvider, this.keywordProvider, this.rankIdProvider, this.pageProvider, this.filterProvider, this.flagProvider, this.tagProvider, this.shopProvider, this.searchProvider);
  }

  @Override
  public void inject(SearchActivity activity)
  {
    this.injector.injectMembers(activity);
  }

  public static final class Builder
  {
    private SearchActivityModule searchActivity_DaggerModule;

    private Builder()
    {
    }

    public SearchActivityComponent build()
    {
      if (this.searchActivity_DaggerModule == null)
        throw new IllegalStateException("searchActivity_DaggerModule must be set");
      return new SearchActivityComponent2(this);
    }

    public Builder setModule(SearchActivityModule module)
    {
      if (module == null)
        throw new NullPointerException("searchActivity_DaggerModule");
      this.searchActivity_DaggerModule = module;
      return this;
    }
  }
}
