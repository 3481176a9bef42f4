/*
 * Declares the Dagger component that is built from CommonModule and registered under
 * MuisePageRouteHandler; inject fills that route handler's injected fields.
 */
package me.ele.newretail.common;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = CommonModule.class)
@ServiceScope
@RegistryModule(module = "ok_components", classKey = MuisePageRouteHandler.class)
public interface MuisePageRouteComponent {

    void inject(MuisePageRouteHandler host);
}
