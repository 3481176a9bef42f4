/*
 * Dagger component, scoped per activity, that draws its bindings from ShopModule and fills the
 * injected fields of a ShopFavoritePresenter.
 */
package me.ele.shopping.ui.shop;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.rc.ComponentRegistration;

@Component(modules = { ShopModule.class })
@ActivityScope
@ComponentRegistration(group = "ok_components",
                       target = ShopFavoritePresenter.class)
public interface ShopComponent {
    void inject(ShopFavoritePresenter shopFavoritePresenter);
}
