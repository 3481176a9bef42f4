/*
 * Declares the module-scoped injector, backed by SearchTransitionModule, that fills a
 * SearchTransitionHelper's injected fields; it is registered under the helper class key.
 */
package me.ele.foodchannel.search;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = SearchTransitionModule.class)
@RegistryModule(classKey = SearchTransitionHelper.class, module = "ok_components")
public interface SearchTransitionComponent {
    void inject(SearchTransitionHelper object);
}
