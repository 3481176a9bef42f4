/*
 * Declares the Dagger component that injects a ShopCouponsDialog from ShopCouponsDialogModule,
 * registered for that dialog class under the components key.
 */
package me.ele.shopping.ui.shop.widget;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ShopCouponsDialogModule.class})
@ComponentScope
@ComponentRegistration(key = "ok_components", target = ShopCouponsDialog.class)
public interface ShopCouponsDialogComponent {
    void inject(ShopCouponsDialog shopCouponsDialog);
}
