/*
 * Dagger component that fills a ShopDetailComponent's injected activity field using
 * ShopDetailModule, registered under the "ok_components" module key.
 */
package me.ele.newretail.shop.xsl;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@RegistryModule(module = "ok_components", classKey = ShopDetailComponent.class)
@Component(modules = {ShopDetailModule.class})
public interface ShopDetailInjector {
    void inject(ShopDetailComponent shopDetailComponent);
}
