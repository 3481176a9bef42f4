/*
 * Declares the Dagger component, backed by AccountModule, that injects a ShopMenuPresenter;
 * DaggerShopMenuComponent implements it.
 */
package me.ele.newretail.shop.favor;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {AccountModule.class})
@RegistryModule(classKey = ShopMenuPresenter.class, module = "ok_components")
@ServiceScope
public interface ShopMenuComponent {
    void injectShopMenu(ShopMenuPresenter shopMenuPresenter);
}
