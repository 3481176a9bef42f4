/*
 * Fills ShopMenuRebuyItemView's bizManager and userService fields. It runs the FrameLayout
 * injector first, then pulls one value from each provider, in the order that create received them.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class ShopMenuRebuyItemViewMembersInjector implements MembersInjector<ShopMenuRebuyItemView> {
  private final MembersInjector<FrameLayout> frameLayoutInjector;

  private final Provider<ShopDataService> bizServiceProvider;

  private final Provider<UserService2> menuServiceProvider;

  public ShopMenuRebuyItemViewMembersInjector(
      MembersInjector<FrameLayout> frameLayoutInjector,
      Provider<ShopDataService> bizServiceProvider,
      Provider<UserService2> menuServiceProvider) {  
    assert frameLayoutInjector != null;
    this.frameLayoutInjector = frameLayoutInjector;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
    assert menuServiceProvider != null;
    this.menuServiceProvider = menuServiceProvider;
  }

  @Override
  public void injectMembers(ShopMenuRebuyItemView instance) {  
    // Rejecting null up front gives a clear error instead of a failure on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    frameLayoutInjector.injectMembers(instance);
    // bizManager takes the ShopDataService and userService takes the UserService2 from the menu
    // provider.
    instance.bizManager = bizServiceProvider.get();
    instance.userService = menuServiceProvider.get();
  }

  public static MembersInjector<ShopMenuRebuyItemView> create(
      MembersInjector<FrameLayout> frameLayoutInjector,
      Provider<ShopDataService> bizServiceProvider,
      Provider<UserService2> menuServiceProvider) {  
    return new ShopMenuRebuyItemViewMembersInjector(frameLayoutInjector, bizServiceProvider, menuServiceProvider);
  }
}
