/*
 * Declares the injector for PageProviderImpl. It is built from PageProviderModule and registered
 * under ok_components, and it fills a PageProviderImpl's fields.
 */
package me.ele.newretail.channel.viewmodel;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@RegistryModule(classKey = PageProviderImpl.class, module = "ok_components")
@Component(modules = {PageProviderModule.class})
public interface PageProviderComponent {
    void injectMembers(PageProviderImpl instance);
}
