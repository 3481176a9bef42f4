/*
 * Dagger component, built from AccountModule and registered under the WVBindSNSAPI key, that
 * injects members into WVBindSNSAPI instances.
 */
package me.ele.component.webcontainer.plugin;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WVBindSNSAPI.class, module = "ok_components")
@Component(modules = AccountModule.class)
@ServiceScope

public interface SnsBindComponent {
    void inject(WVBindSNSAPI bindSnsApi);
}
