/*
 * Injection component that fills a ChannelPageProviderImpl using bindings from ShoppingModule,
 * registered under that implementation's class key.
 */
package me.ele.foodchannel.viewmodels;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = ChannelPageProviderImpl.class,
        module = "ok_components")
@Component(modules = {ShoppingModule.class})
public interface ChannelPageProviderComponent {

    void inject(ChannelPageProviderImpl provider);

}
