/*
 * Injects a RebuyRoute by assigning its protected shopService and userService fields straight from
 * two providers, which works because both classes share a package. Null providers are caught only
 * when Java assertions are enabled, while a null route always throws NullPointerException.
 */
package me.ele.shopping.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class ShopMembersInjector implements MembersInjector<RebuyRoute> {
  private final Provider<ShopDataService> shopProvider;

  private final Provider<UserService2> serviceProvider;

  public ShopMembersInjector(Provider<ShopDataService> shopProvider,
      Provider<UserService2> serviceProvider) {
    assert shopProvider != null;
    this.shopProvider = shopProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(RebuyRoute instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get on both providers, so the route receives whatever the module's
    // registry returns at that moment.
    instance.shopService = shopProvider.get();
    instance.userService = serviceProvider.get();
  }

  public static MembersInjector<RebuyRoute> create(
      Provider<ShopDataService> shopProvider, Provider<UserService2> serviceProvider) {
    return new ShopMembersInjector(shopProvider, serviceProvider);
  }
}
