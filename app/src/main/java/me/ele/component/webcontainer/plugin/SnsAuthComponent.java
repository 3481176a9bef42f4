/*
 * Dagger component, built from SnsAuthModule and registered under the WVSNSAuthAPI key, that
 * injects WVSNSAuthAPI instances.
 */
package me.ele.component.webcontainer.plugin;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WVSNSAuthAPI.class, module = "ok_components")
@Component(modules = SnsAuthModule.class)
@ServiceScope

public interface SnsAuthComponent {
    void inject(WVSNSAuthAPI snsAuthApi);
}
