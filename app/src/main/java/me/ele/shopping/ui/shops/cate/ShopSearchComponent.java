/*
 * Dagger component in PerModuleScope built from ActivityModule that injects SearchMenuHandler,
 * registered under that class for module ok_components.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.Component;

import me.ele.m.scope.PerModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {ActivityModule.class})
@PerModuleScope
@RegistryModule(classKey = SearchMenuHandler.class, module = "ok_components")
public interface ShopSearchComponent {
    void inject(SearchMenuHandler searchMenuHandler);
}
