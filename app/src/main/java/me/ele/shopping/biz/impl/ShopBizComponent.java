/*
 * Session-scoped Dagger component whose only task is to fill ShopBizImpl's injected fields from
 * ShopBizModule.
 */
package me.ele.shopping.biz.impl;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShopBizImpl.class, module = "ok_components")
@SessionScope
@Component(modules = ShopBizModule.class)
public interface ShopBizComponent {

    void inject(ShopBizImpl shopBizImpl);
}
