/*
 * Dagger component, keyed in the registry to MuiseEShopActivity, that injects that activity using
 * EShopWebModule.
 */
package me.ele.newretail.muise;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = EShopWebModule.class)
@RegistryModule(classKey = MuiseEShopActivity.class, module = "ok_components")
public interface EShopComponent {

    void inject(MuiseEShopActivity activity);

}
