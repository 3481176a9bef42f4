/*
 * Dagger component that injects a TransparentLoadingHelper, taking its Activity from
 * ShoppingWidgetModule, and is registered under the ok_components key.
 */
package me.ele.shopping.widget;

import dagger.Component;

import me.ele.m.scope.PerModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = ShoppingWidgetModule.class)
@PerModuleScope
@RegistryModule(module = "ok_components", classKey = TransparentLoadingHelper.class)
public interface ShoppingWidgetComponent {
    void inject(TransparentLoadingHelper transparentLoadingHelper);
}
