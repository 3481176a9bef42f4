/*
 * Declares the component that injects a SearchMenuController using ActivityModule2, registered
 * under that controller's class in the ok_components registry.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@Component(modules = {ActivityModule2.class})
@RequestScope
@RegistryModule(classKey = SearchMenuController.class, module = "ok_components")
public interface SearchMenuComponent {
    void inject(SearchMenuController searchMenuController);
}
