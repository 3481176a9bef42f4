/*
 * Injects ShopHeaderCouponLayout: it runs the LinearLayout injector, then sets bizManager from the
 * ShopDataService provider. create builds it from the injector and provider the component
 * supplies.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShopHeaderCouponLayoutMembersInjector implements MembersInjector<ShopHeaderCouponLayout> {
  private final MembersInjector<LinearLayout> linearLayoutInjector;

  private final Provider<ShopDataService> bizServiceProvider;

  public ShopHeaderCouponLayoutMembersInjector(
      MembersInjector<LinearLayout> linearLayoutInjector,
      Provider<ShopDataService> bizServiceProvider) {  
    assert linearLayoutInjector != null;
    this.linearLayoutInjector = linearLayoutInjector;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
  }

  @Override
  public void injectMembers(ShopHeaderCouponLayout instance) {  
    // A null view is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    linearLayoutInjector.injectMembers(instance);
    // get() is called on every injection, so repeated inject calls may receive whatever the module
    // returns each time.
    instance.bizManager = bizServiceProvider.get();
  }

  public static MembersInjector<ShopHeaderCouponLayout> create(
      MembersInjector<LinearLayout> linearLayoutInjector,
      Provider<ShopDataService> bizServiceProvider) {  
    return new ShopHeaderCouponLayoutMembersInjector(linearLayoutInjector, bizServiceProvider);
  }
}
