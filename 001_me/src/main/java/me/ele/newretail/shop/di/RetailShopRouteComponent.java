/*
 * Dagger component on RetailShopRouteModule that injects RetailShopDetailRouteHandler, filed under
 * that handler's class key in the ok_components registry.
 */
package me.ele.newretail.shop.di;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {RetailShopRouteModule.class})
@ServiceScope
@RegistryModule(classKey = RetailShopDetailRouteHandler.class, module = "ok_components")
public interface RetailShopRouteComponent {
    void inject(RetailShopDetailRouteHandler retailShopDetailRouteHandler);
}
