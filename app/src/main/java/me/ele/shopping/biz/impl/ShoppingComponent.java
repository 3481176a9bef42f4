/*
 * Dagger component, built from ShoppingModule under one component scope, that fills the injectable
 * members of ShopBizImpl.
 */
package me.ele.shopping.biz.impl;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = {ShoppingModule.class})
@ComponentScope
@ComponentRegistration(group = "ok_components", target = ShopBizImpl.class)
public interface ShoppingComponent {
    // Fills the given instance's injected members, so call it before that instance uses them.
    void inject(ShopBizImpl shopBizImpl);
}
