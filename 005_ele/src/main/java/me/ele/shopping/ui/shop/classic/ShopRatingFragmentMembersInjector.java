/*
 * Fills the injectable fields of a ShopRatingFragment. injectMembers runs the TabFragment injector
 * first, then sets the shop id, the shop data service and the rating service from the providers
 * captured at construction.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.component.TabFragment;
import me.ele.shopping.biz.ShopDataService;

public final class ShopRatingFragmentMembersInjector implements MembersInjector<ShopRatingFragment> {
  private final MembersInjector<TabFragment> parentInjector;
  private final Provider<String> shopIdProvider;
  private final Provider<ShopDataService> shopBizProvider;
  private final Provider<UserService2> ratingServiceProvider;

  public ShopRatingFragmentMembersInjector(
      MembersInjector<TabFragment> parentInjector,
      Provider<String> shopIdProvider,
      Provider<ShopDataService> shopBizProvider,
      Provider<UserService2> ratingServiceProvider) {
    // These asserts only take effect when assertions are enabled; otherwise a null provider is
    // accepted and fails during injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert shopIdProvider != null;
    this.shopIdProvider = shopIdProvider;
    assert shopBizProvider != null;
    this.shopBizProvider = shopBizProvider;
    assert ratingServiceProvider != null;
    this.ratingServiceProvider = ratingServiceProvider;
  }

  @Override
  public void injectMembers(ShopRatingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first so inherited members are set before the subclass fields. The
    // ratingService field is filled from the UserService2 provider.
    parentInjector.injectMembers(instance);
    instance.shopId = shopIdProvider.get();
    instance.shopBiz = shopBizProvider.get();
    instance.ratingService = ratingServiceProvider.get();
  }

  /**
   * Static entry point for component wiring; it is equivalent to the constructor.
   */
  public static MembersInjector<ShopRatingFragment> create(
      MembersInjector<TabFragment> parentInjector,
      Provider<String> shopIdProvider,
      Provider<ShopDataService> shopBizProvider,
      Provider<UserService2> ratingServiceProvider) {
    return new ShopRatingFragmentMembersInjector(parentInjector, shopIdProvider, shopBizProvider, ratingServiceProvider);
  }
}
