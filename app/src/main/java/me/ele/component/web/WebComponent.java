/*
 * Dagger component, scoped per request, that fills WebContainerImpl's injected members from
 * WebModule bindings.
 */
package me.ele.component.web;

import dagger.Component;

import me.ele.o.registry.scope.RequestScope;
import me.ele.rc.RegistryModule;

@RequestScope
@Component(modules = WebModule.class)
@RegistryModule(classKey = WebContainerImpl.class, module = "ok_components")
public interface WebComponent {

    /**
     * Fills the given container's injected members, so call it before those members are read.
     */
    void inject(WebContainerImpl web);

}
