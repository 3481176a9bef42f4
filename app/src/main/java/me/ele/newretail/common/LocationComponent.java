/*
 * Dagger component interface, built from LocationModule and registered under
 * AddressAwareController, that fills an AddressAwareController's injected fields.
 */
package me.ele.newretail.common;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(modules = LocationModule.class)
@ServiceScope
@RegistryModule(module = "ok_components", classKey = AddressAwareController.class)
public interface LocationComponent {

    void injectMembers(AddressAwareController host);
}
