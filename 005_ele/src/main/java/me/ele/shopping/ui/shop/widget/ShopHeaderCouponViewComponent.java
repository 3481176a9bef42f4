/*
 * Declares the Dagger component for ShopHeaderCouponView, built from its module and registered
 * under the components key for that view class.
 */
package me.ele.shopping.ui.shop.widget;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ShopHeaderCouponViewModule.class})
@ComponentScope
@ComponentRegistration(key = "ok_components", target = ShopHeaderCouponView.class)
public interface ShopHeaderCouponViewComponent {
    void inject(ShopHeaderCouponView shopHeaderCouponView);
}
