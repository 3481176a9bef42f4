/*
 * Dagger component that is built from ChannelModule and registered under the ChannelDataLoader
 * key; its inject method fills a loader's injected fields.
 */
package me.ele.newretail.channel.loader;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = ChannelModule.class)
@RegistryModule(classKey = ChannelDataLoader.class, module = "ok_components")
public interface ChannelComponent {
    void inject(ChannelDataLoader channelDataLoader);
}
