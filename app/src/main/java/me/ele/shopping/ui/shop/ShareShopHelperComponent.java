/*
 * Activity-scoped Dagger component that fills ShareShopHelper's fields from ShareShopHelperModule.
 */
package me.ele.shopping.ui.shop;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ShareShopHelperModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = ShareShopHelper.class)
public interface ShareShopHelperComponent {
  /**
   * Sets the target's activity and shopBiz fields.
   */
  void inject(ShareShopHelper target);
}
