/*
 * Dagger component under SessionScope that uses WVBindSNSAPIModule to fill a WVBindSNSAPI, keyed
 * by that class in ok_components.
 */
package me.ele.component.webcontainer.plugin;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@SessionScope
@RegistryModule(classKey = WVBindSNSAPI.class, module = "ok_components")
@Component(modules = {WVBindSNSAPIModule.class})
public interface WVBindSNSAPIComponent {
    void inject(WVBindSNSAPI wVBindSNSAPI);
}
