/*
 * Dagger component built from GateModule that injects a ShopListAgent, registered under
 * ShopListAgent in the ok_components module.
 */
package me.ele.newretail.gate.marketshoplist;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = {GateModule.class})
@RegistryModule(classKey = ShopListAgent.class, module = "ok_components")
public interface GateComponent {
    void inject(ShopListAgent shopListAgent);
}
