/*
 * Declares the Dagger component for ShopHeaderCouponLayout, built from
 * ShopHeaderCouponLayoutModule, with one method that injects a given view.
 */
package me.ele.shopping.ui.shop.classic.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(
  modules = {ShopHeaderCouponLayoutModule.class}
)
@ComponentRegistration(name = "ok_components", target = ShopHeaderCouponLayout.class)
public interface ShopHeaderCouponLayoutComponent {  
  void inject(ShopHeaderCouponLayout view);
}
