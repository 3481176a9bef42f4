/*
 * Declares the Dagger component that injects FavoredShopFragment from FavoredShopModule, scoped
 * per component and registered under the fragment's class as key.
 */
package me.ele.shopping.ui.favor;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = FavoredShopModule.class)
@ComponentScope
@RegistryModule(module = "ok_components", classKey = FavoredShopFragment.class)
public interface FavoredShopComponent {

    void inject(FavoredShopFragment favoredShopFragment);
}
