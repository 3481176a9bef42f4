/*
 * Declares the activity-scoped injector for ShopActivity, built from ShopActivityModule and
 * registered under ok_components.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = {ShopActivityModule.class})
@ComponentRegistration(name = "ok_components", target = ShopActivity.class)
public interface ShopActivityComponent {

    void inject(ShopActivity activity);

}
