/*
 * Dagger component under SessionScope that uses WVSNSAuthAPIModule to fill a WVSNSAuthAPI, keyed
 * by that class in ok_components.
 */
package me.ele.component.webcontainer.plugin;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@SessionScope
@RegistryModule(classKey = WVSNSAuthAPI.class, module = "ok_components")
@Component(modules = {WVSNSAuthAPIModule.class})
public interface WVSNSAuthAPIComponent {
    void inject(WVSNSAuthAPI wVSNSAuthAPI);
}
