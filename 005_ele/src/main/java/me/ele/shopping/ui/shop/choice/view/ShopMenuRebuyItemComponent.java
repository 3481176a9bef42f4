/*
 * Dagger component that builds services from ShopMenuRebuyItemModule and injects them into a
 * ShopMenuRebuyItemView; it is registered under "ok_components" for that view class.
 */
package me.ele.shopping.ui.shop.choice.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.rc.ComponentRegistration;

@ComponentScope
@Component(modules = { ShopMenuRebuyItemModule.class })
@ComponentRegistration(key = "ok_components", target = ShopMenuRebuyItemView.class)
public interface ShopMenuRebuyItemComponent {
    void inject(ShopMenuRebuyItemView instance);
}
