/*
 * Dagger component interface, registered under the SplashService key, whose one method fills a
 * SplashService's injected fields using ShoppingModule.
 */
package me.ele.shopping;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@Component(modules = ShoppingModule.class)
@RegistryModule(classKey = SplashService.class, module = "ok_components")
@SessionScope
public interface ShoppingComponent {
    void inject(SplashService component);
}
