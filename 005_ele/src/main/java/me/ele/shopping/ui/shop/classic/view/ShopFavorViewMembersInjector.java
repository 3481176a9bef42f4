/*
 * Fills the two service fields of a ShopFavorView. injectMembers first runs the superclass
 * injector, then pulls one value from each provider. The component supplies the providers through
 * create.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.shopping.biz.ShopDataService;

public final class ShopFavorViewMembersInjector implements MembersInjector<ShopFavorView> {
  private final MembersInjector<FrameLayout> frameLayoutInjector;

  private final Provider<UserService> favorServiceProvider;

  private final Provider<ShopDataService> bizServiceProvider;

  public ShopFavorViewMembersInjector(
      MembersInjector<FrameLayout> frameLayoutInjector,
      Provider<UserService> favorServiceProvider,
      Provider<ShopDataService> bizServiceProvider) {  
    assert frameLayoutInjector != null;
    this.frameLayoutInjector = frameLayoutInjector;
    assert favorServiceProvider != null;
    this.favorServiceProvider = favorServiceProvider;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
  }

  @Override
  public void injectMembers(ShopFavorView instance) {  
    // Null is rejected explicitly, so a missing view fails with a clear message instead of failing
    // inside the providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members are injected first, so the subclass fields are written last.
    frameLayoutInjector.injectMembers(instance);
    // The UserService provider fills userManager, and the ShopDataService provider below fills
    // favorService; each call fetches the values anew.
    instance.userManager = favorServiceProvider.get();
    instance.favorService = bizServiceProvider.get();
  }

  public static MembersInjector<ShopFavorView> create(
      MembersInjector<FrameLayout> frameLayoutInjector,
      Provider<UserService> favorServiceProvider,
      Provider<ShopDataService> bizServiceProvider) {  
    return new ShopFavorViewMembersInjector(frameLayoutInjector, favorServiceProvider, bizServiceProvider);
  }
}
