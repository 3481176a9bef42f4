/*
 * Declares the Dagger component that injects ShopStatusBottomUpView from its module, registered
 * under the components key for that view.
 */
package me.ele.shopping.ui.shop.widget;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ShopStatusBottomUpViewModule.class})
@ComponentScope
@ComponentRegistration(key = "ok_components", target = ShopStatusBottomUpView.class)
public interface ShopStatusBottomUpViewComponent {
    void inject(ShopStatusBottomUpView shopStatusBottomUpView);
}
