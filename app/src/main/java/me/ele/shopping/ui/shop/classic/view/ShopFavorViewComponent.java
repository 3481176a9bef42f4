/*
 * Dagger component built from ShopFavorViewModule that fills a ShopFavorView's injection points
 * with the UserService and ShopDataService that the module provides.
 */
package me.ele.shopping.ui.shop.classic.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(
  modules = {ShopFavorViewModule.class}
)
@ComponentRegistration(name = "ok_components", target = ShopFavorView.class)
public interface ShopFavorViewComponent {  
  void inject(ShopFavorView view);
}
