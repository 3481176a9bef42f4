/*
 * Declares a component built from ActivityModule that injects StatusBarHelper; it is registered
 * under that class in ok_components.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = ActivityModule.class)
@ModuleScope
@RegistryModule(classKey = StatusBarHelper.class, module = "ok_components")
public interface StatusBarComponent {

    void inject(StatusBarHelper helper);
}
