/*
 * Fills a SearchFoodViewHolder's injected fields by first running the BaseViewHolder injector. It
 * then sets listIdManager, accountManager and biddingManager from the registry, user service and
 * shop data service providers. The providers are read on every injectMembers call, so each holder
 * gets whatever they return at that moment.
 */
package me.ele.shopping.ui.search.food;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.biz.ShopDataService;

public final class SearchFoodViewHolder_MembersInjector implements MembersInjector<SearchFoodViewHolder> {
  private final MembersInjector<BaseViewHolder> superInjector;
  private final Provider<ObjectUuidRegistry> shoppingDepProvider;
  private final Provider<UserService2> serviceProvider;
  private final Provider<ShopDataService> bizDepProvider;

  public SearchFoodViewHolder_MembersInjector(MembersInjector<BaseViewHolder> superInjector, Provider<ObjectUuidRegistry> shoppingDepProvider, Provider<UserService2> serviceProvider, Provider<ShopDataService> bizDepProvider) {  
    // These null checks are asserts and only run with assertions enabled; a null provider would
    // otherwise surface later as a NullPointerException inside injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert shoppingDepProvider != null;
    this.shoppingDepProvider = shoppingDepProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert bizDepProvider != null;
    this.bizDepProvider = bizDepProvider;
  }

  @Override
  public void injectMembers(SearchFoodViewHolder instance) {  
    // Unlike the constructor asserts, this check always runs and fails fast before any field is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own, so the BaseViewHolder part is set up
    // first.
    superInjector.injectMembers(instance);
    instance.listIdManager = shoppingDepProvider.get();
    instance.accountManager = serviceProvider.get();
    instance.biddingManager = bizDepProvider.get();
  }

  /**
   * Static entry point that forwards all four arguments unchanged to the constructor.
   */
  public static MembersInjector<SearchFoodViewHolder> create(MembersInjector<BaseViewHolder> superInjector, Provider<ObjectUuidRegistry> shoppingDepProvider, Provider<UserService2> serviceProvider, Provider<ShopDataService> bizDepProvider) {  
    return new SearchFoodViewHolder_MembersInjector(superInjector, shoppingDepProvider, serviceProvider, bizDepProvider);
  }
}
