/*
 * Dagger component, registered under "ok_components" for ShopOptionsMenuDelegate, that injects a
 * delegate's fields from ShopOptionsMenuModule providers.
 */
package me.ele.shopping.ui.shop.view;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ShopOptionsMenuModule.class})
@ActivityScope
@ComponentRegistration(name = "ok_components", target = ShopOptionsMenuDelegate.class)
public interface ShopOptionsMenuComponent {

    void inject(ShopOptionsMenuDelegate target);
}
