/*
 * Dagger component for the request scope that injects CartFloatingController with the activity
 * from ActivityModule, registered under that controller's class key.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@RequestScope
@Component(modules = {ActivityModule.class})
@RegistryModule(module = "ok_components", classKey = CartFloatingController.class)
public interface CartFloatingComponent {
    void inject(CartFloatingController controller);
}
