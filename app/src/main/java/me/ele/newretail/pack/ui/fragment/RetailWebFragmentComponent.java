/*
 * Dagger component that injects RetailWebFragment from WebFragmentModule, registered under
 * "ok_components" keyed by the fragment class.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@ComponentScope
@Component(modules = {WebFragmentModule.class})
@RegistryModule(classKey = RetailWebFragment.class, module = "ok_components")
public interface RetailWebFragmentComponent {

    void inject(RetailWebFragment fragment);
}
