/*
 * Declares a scoped component, registered under the MuiseEShopFragment key, that injects fragments
 * from MuiseEShopModule.
 */
package me.ele.newretail.muise;

import dagger.Component;

import me.ele.j.reflect.scope.ComponentScope;
import me.ele.rc.RegistryModule;

@Component(
        modules = MuiseEShopModule.class
)
@ComponentScope
@RegistryModule(classKey = MuiseEShopFragment.class, module = "ok_components")
public  interface MuiseEShopComponent {

    void inject(MuiseEShopFragment target);

}
