/*
 * Declares the component built from SearchActivityModule, registered under the SearchActivity
 * class key in "ok_components".
 */
package me.ele.newretail.search;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {SearchActivityModule.class})
@ModuleScope
@RegistryModule(classKey = SearchActivity.class, module = "ok_components")
public interface SearchActivityComponent {
  void inject(SearchActivity activity);
}
