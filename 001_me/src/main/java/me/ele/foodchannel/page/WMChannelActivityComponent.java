/*
 * Dagger component that injects WMChannelActivity from WMChannelActivityModule, registered under
 * the ok_components module with the activity class as key.
 */
package me.ele.foodchannel.page;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = WMChannelActivityModule.class)
@ModuleScope
@RegistryModule(classKey = WMChannelActivity.class, module = "ok_components")
public interface WMChannelActivityComponent {
    void inject(WMChannelActivity wmChannelActivity);
}
