/*
 * Fills a FoodItemView's two injected fields. injectMembers rejects a null view, runs the injector
 * for the LinearLayout superclass first, then sets userSession from accountProvider and
 * shopService from biddingManagerProvider. FoodItemViewComponentImpl builds it with a no-op
 * superclass injector and two module-backed factories. The constructor's asserts run only when
 * assertions are enabled, so null arguments otherwise go unnoticed until injectFields calls them.
 */
package me.ele.shopping.ui.search.food;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class FoodItemView_MembersInjector implements MembersInjector<FoodItemView> {
  private final MembersInjector<LinearLayout> linearLayoutInjector;
  private final Provider<UserService2> accountProvider;
  private final Provider<ShopDataService> biddingManagerProvider;

  @Override
  public void injectMembers(FoodItemView instance) {
    injectFields(instance);
  }

  public FoodItemView_MembersInjector(
      MembersInjector<LinearLayout> linearLayoutInjector, Provider<UserService2> accountProvider, Provider<ShopDataService> biddingManagerProvider) {
    assert linearLayoutInjector != null;
    this.linearLayoutInjector = linearLayoutInjector;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert biddingManagerProvider != null;
    this.biddingManagerProvider = biddingManagerProvider;
  }

  public void injectFields(final FoodItemView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields.
    linearLayoutInjector.injectMembers(instance);
    // Each injection calls get() again, so two views injected one after the other may receive
    // different instances if the provider returns new ones.
    instance.userSession = accountProvider.get();
    instance.shopService = biddingManagerProvider.get();
  }

  public static MembersInjector<FoodItemView> create(
      MembersInjector<LinearLayout> linearLayoutInjector, Provider<UserService2> accountProvider, Provider<ShopDataService> biddingManagerProvider) {
    return new FoodItemView_MembersInjector(
        linearLayoutInjector, accountProvider, biddingManagerProvider);
  }
}
