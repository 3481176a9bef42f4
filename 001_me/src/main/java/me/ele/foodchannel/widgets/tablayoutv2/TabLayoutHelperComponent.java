/*
 * Dagger component, built from ActivityModule, whose single inject method fills a
 * CHLTabLayoutHelper's injected activity field.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {ActivityModule.class})
@ModuleScope
@RegistryModule(classKey = CHLTabLayoutHelper.class, module = "ok_components")
public interface TabLayoutHelperComponent {

    void inject(CHLTabLayoutHelper helper);
}
