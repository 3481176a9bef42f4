/*
 * Declares the Dagger component, fed by JsBridgeModule, that fills a JsBridgePlugin's injected
 * fields.
 */
package me.ele.component.webcontainer.bridge;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@Component(modules = JsBridgeModule.class)
@RequestScope
@RegistryModule(
    module = "ok_components",
    classKey = JsBridgePlugin.class
)
public interface JsBridgeComponent {

    void inject(JsBridgePlugin jsBridgeAdapter);
}
