/*
 * Declares the Dagger component for ShopMenuRebuyItemView, backed by ShopMenuRebuyItemViewModule,
 * exposing inject to fill the view's service fields.
 */
package me.ele.shopping.ui.shop.classic.view;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(
  modules = {ShopMenuRebuyItemViewModule.class}
)
@ComponentRegistration(name = "ok_components", target = ShopMenuRebuyItemView.class)
public interface ShopMenuRebuyItemViewComponent {  
  void inject(ShopMenuRebuyItemView view);
}
