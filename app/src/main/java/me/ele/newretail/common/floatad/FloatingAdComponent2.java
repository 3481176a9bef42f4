/*
 * Dagger component built over FloatingAdModule2 and registered under the presenter class; inject
 * fills a presenter's injected fields.
 */
package me.ele.newretail.common.floatad;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = FloatingAdModule2.class)
@RegistryModule(classKey = FloatingAdPresenter2.class, module = "ok_components")
public interface FloatingAdComponent2 {
    void inject(FloatingAdPresenter2 obj);
}
