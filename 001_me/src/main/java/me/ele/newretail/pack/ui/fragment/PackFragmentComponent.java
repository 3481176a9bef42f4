/*
 * Dagger component contract for PackFragment, built from FragmentServiceModule, scoped, and
 * registered with its fragment class as key.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(modules = {FragmentServiceModule.class})
@ComponentScope
@RegistryModule(module = "ok_components", classKey = PackFragment.class)
public interface PackFragmentComponent {
    void injectMembers(PackFragment fragment);
}
