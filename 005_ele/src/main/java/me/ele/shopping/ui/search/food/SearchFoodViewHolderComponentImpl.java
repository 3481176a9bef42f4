/*
 * Wires SearchFoodViewHolder's three @Inject fields from a SearchFoodModule.
 * builder().module(m).build() stores the module, and the constructor creates one module-backed
 * provider per field: the list id registry, the user service and the shop data service. It passes
 * them, with a no-op injector for the superclass, to SearchFoodViewHolder_MembersInjector. inject
 * forwards each holder to that injector.
 */
package me.ele.shopping.ui.search.food;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class SearchFoodViewHolderComponentImpl implements SearchFoodComponent {
  private Provider<ObjectUuidRegistry> listIdManagerProvider;

  private Provider<UserService2> accountProvider;

  private Provider<ShopDataService> biddingManagerProvider;

  private MembersInjector<SearchFoodViewHolder> searchFoodViewHolderMembersInjector;

  private SearchFoodViewHolderComponentImpl(SearchFoodViewHolderComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static SearchFoodViewHolderComponentBuilder builder() {
    return new SearchFoodViewHolderComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SearchFoodViewHolderComponentBuilder builder) {

    this.listIdManagerProvider =
        SearchFoodModule_ProvideShoppingDepFactory.create(builder.module);

    this.accountProvider =
        SearchFoodModule_ProvideServiceFactory.create(builder.module);

    this.biddingManagerProvider =
        SearchFoodModule_ProvideBizDepFactory.create(builder.module);

    this.searchFoodViewHolderMembersInjector =
        SearchFoodViewHolder_MembersInjector.create(
            MembersInjectors.noOp(),
            listIdManagerProvider,
            accountProvider,
            biddingManagerProvider);
  }

  @Override
  public void inject(SearchFoodViewHolder searchFoodViewHolder1) {
    searchFoodViewHolderMembersInjector.injectMembers(searchFoodViewHolder1);
  }

  public static final class SearchFoodViewHolderComponentBuilder {
    private SearchFoodModule module;

    private SearchFoodViewHolderComponentBuilder() {}

    /**
     * Fails with IllegalStateException when module was never called. A null module is rejected
     * earlier with NullPointerException.
     */
    public SearchFoodComponent build() {
      if (module == null) {
        throw new IllegalStateException("searchFoodViewHolder_DaggerModule must be set");
      }
      return new SearchFoodViewHolderComponentImpl(this);
    }

    public SearchFoodViewHolderComponentBuilder module(SearchFoodModule module) {
      if (module == null) {
        throw new NullPointerException("searchFoodViewHolder_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
