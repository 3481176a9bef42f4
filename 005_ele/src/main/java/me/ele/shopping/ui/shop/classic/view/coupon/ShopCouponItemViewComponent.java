/*
 * Declares the Dagger component that injects ShopCouponItemView from ShopCouponItemViewModule. It
 * is registered under "ok_components", keyed by the view type.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ShopCouponItemViewModule.class})
@ComponentScope
@ComponentRegistration(name = "ok_components", type = ShopCouponItemView.class)
public interface ShopCouponItemViewComponent {

    void inject(ShopCouponItemView shopCouponItemView);
}
