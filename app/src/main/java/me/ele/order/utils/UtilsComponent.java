/*
 * Dagger component built from UtilsModule that injects GeoHashLocator's fields. It is registered
 * under the GeoHashLocator key in the "ok_components" registry.
 */
package me.ele.order.utils;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@Component(
        modules = {
                UtilsModule.class
        }
)
@ServiceScope
@RegistryModule(classKey = GeoHashLocator.class, module = "ok_components")
public interface UtilsComponent {

    void inject(GeoHashLocator geoHashLocator);

}
