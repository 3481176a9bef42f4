/*
 * Dagger component interface built from TabModule whose one method injects a TabContainerManager.
 */
package me.ele.newretail.pack.ui.tab;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = {TabModule.class})
@RegistryModule(classKey = TabContainerManager.class, module = "ok_components")
public interface TabComponent {
    void inject(TabContainerManager tabContainerManager);
}
