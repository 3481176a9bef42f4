/*
 * Session-scoped Dagger component contract that fills the injectable members of an NVMAlipayAuth
 * from AccountModule, registered under that class in ok_components.
 */
package me.ele.component.webcontainer.plugin;

import dagger.Component;

import me.ele.o.registry.scope.SessionScope;
import me.ele.rc.RegistryModule;

@Component(modules = {AccountModule.class})
@SessionScope
@RegistryModule(classKey = NVMAlipayAuth.class, module = "ok_components")
public interface NVMAlipayAuthComponent {
    void inject(NVMAlipayAuth nVMAlipayAuth);
}
