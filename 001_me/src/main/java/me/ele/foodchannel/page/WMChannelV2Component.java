/*
 * A Dagger component, scoped with ModuleScope and registered under "ok_components" for
 * WMChannelV2Activity, that injects a WMChannelV2Activity's members from PageModule.
 */
package me.ele.foodchannel.page;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@ModuleScope
@Component(modules = {PageModule.class})
@RegistryModule(module = "ok_components", classKey = WMChannelV2Activity.class)
public interface WMChannelV2Component {
    void inject(WMChannelV2Activity wMChannelV2Activity);
}
