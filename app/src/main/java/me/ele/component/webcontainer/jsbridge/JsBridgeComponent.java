/*
 * Dagger component that takes its bindings from JsBridgeModule and injects the web container field
 * into JsBridge2.
 */
package me.ele.component.webcontainer.jsbridge;

import dagger.Component;

import me.ele.m.scope.PerModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = {JsBridgeModule.class})
@PerModuleScope
@RegistryModule(module = "ok_components", classKey = JsBridge2.class)
public interface JsBridgeComponent {

    void inject(JsBridge2 jsBridge);

}
