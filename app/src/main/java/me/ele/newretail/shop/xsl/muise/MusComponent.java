/*
 * Dagger component, scoped per module, that is built from MusModule and injects a MusPageManager;
 * it is registered under the MusPageManager key.
 */
package me.ele.newretail.shop.xsl.muise;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MusPageManager.class, module = "ok_components")
@ModuleScope
@Component(modules = MusModule.class)
public interface MusComponent {

    public void inject(MusPageManager manager);


}
