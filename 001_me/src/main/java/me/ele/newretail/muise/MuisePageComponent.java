/*
 * Dagger component that injects MuisePageSchemeHandler from MuisePageModule, registered under that
 * handler's class in ok_components.
 */
package me.ele.newretail.muise;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = {MuisePageModule.class})
@ServiceScope
@RegistryModule(classKey = MuisePageSchemeHandler.class, module = "ok_components")
public interface MuisePageComponent {
    void inject(MuisePageSchemeHandler muisePageSchemeHandler);
}
