/*
 * Dagger component interface that injects ShopInfoActivity from ShopInfoActivityModule. It is
 * activity scoped and registered under ok_components with that activity class as target.
 */
package me.ele.shopping.ui.shop.info;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_components", target = ShopInfoActivity.class)
@ActivityScope
@Component(modules = ShopInfoActivityModule.class)
public interface ShopInfoActivityComponent {
    void inject(ShopInfoActivity target);
}
