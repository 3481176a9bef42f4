/*
 * Declares the Dagger component, built from ShopModule, that injects fields into a
 * RetailShopDetailActivity and is registered under that activity class.
 */
package me.ele.newretail.shop;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@RegistryModule(classKey = RetailShopDetailActivity.class, module = "ok_components")
@Component(modules = {ShopModule.class})
public interface RetailShopDetailComponent {
    void injectMembers(RetailShopDetailActivity retailShopDetailActivity);
}
