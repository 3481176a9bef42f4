/*
 * Dagger component over ChannelTabModule, under ModuleScope and registered against the
 * ChannelTabController key, that injects a ChannelTabController's fields.
 */
package me.ele.foodchannel.widgets.tablayout;

import dagger.Component;

import me.ele.j.reflect.scope.ModuleScope;
import me.ele.rc.RegistryModule;

@Component(modules = ChannelTabModule.class)
@ModuleScope
@RegistryModule(classKey = ChannelTabController.class, module = "ok_components")
public interface ChannelTabComponent {

    void inject(ChannelTabController channelTabController);

}
