/*
 * Dagger component over TabContainerModule that injects TabDataRequesterImpl, registered under
 * that class in ok_components.
 */
package me.ele.newretail.pack.tabcontainer;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = TabDataRequesterImpl.class, module = "ok_components")
@Component(modules = TabContainerModule.class)
public interface TabContainerComponent {
    void inject(TabDataRequesterImpl impl);
}
