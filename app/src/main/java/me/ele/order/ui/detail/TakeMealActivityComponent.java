/*
 * Dagger component built from TakeMealModule2 that injects TakeMealActivity and is registered
 * under that activity class in "ok_components".
 */
package me.ele.order.ui.detail;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = TakeMealModule2.class)
@RegistryModule(classKey = TakeMealActivity.class, module = "ok_components")
@ModuleScope
public interface TakeMealActivityComponent {
    void inject(TakeMealActivity takeMealActivity);
}
