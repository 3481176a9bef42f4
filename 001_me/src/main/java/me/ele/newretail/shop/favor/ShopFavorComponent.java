/*
 * Declares the Dagger component, backed by ShopFavorModule, whose single job is injecting a
 * FavorPresenter; DaggerShopFavorComponent implements it.
 */
package me.ele.newretail.shop.favor;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {ShopFavorModule.class})
@RegistryModule(classKey = FavorPresenter.class, module = "ok_components")
@ServiceScope
public interface ShopFavorComponent {
    void injectFavorPresenter(FavorPresenter favorPresenter);
}
