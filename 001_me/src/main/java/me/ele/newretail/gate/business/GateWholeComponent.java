/*
 * Declares the injection entry point for GateWholeVM, registered under the GateWholeVM class key
 * in the ok_components group.
 */
package me.ele.newretail.gate.business;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = GateWholeVM.class, module = "ok_components")
@Component(modules = {GateWholeModule.class})
public interface GateWholeComponent {
    void injectMembers(GateWholeVM gateWholeVM);
}
