/*
 * Dagger component, scoped per module and registered under the MuiseActivity class key, that
 * injects MuiseActivityModule bindings into a MuiseActivity.
 */
package me.ele.newretail.muise;

import dagger.Component;

import me.ele.j.reflect.ComponentAnnotations;
import me.ele.rc.RegistryModule;

@ComponentAnnotations.ModuleScope
@Component(modules = MuiseActivityModule.class)
@RegistryModule(classKey = MuiseActivity.class, module = "ok_components")
public interface MuiseComponent {
    void inject(MuiseActivity muiseActivity);
}
