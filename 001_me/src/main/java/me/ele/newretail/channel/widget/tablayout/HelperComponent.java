/*
 * Dagger component that uses ActivityModule to inject NRTabLayoutHelper, registered under that
 * class key in the ok_components registry.
 */
package me.ele.newretail.channel.widget.tablayout;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = ActivityModule.class)
@ModuleScope
@RegistryModule(classKey = NRTabLayoutHelper.class, module = "ok_components")
public interface HelperComponent {
    void inject(NRTabLayoutHelper target);
}
