/*
 * Dagger component built on ServiceModule whose inject fills a MapViewPool's injected
 * AddressManager field.
 */
package me.ele.order.ui.detail.map;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@ServiceScope
@Component(modules = ServiceModule.class)
@RegistryModule(classKey = MapViewPool.class, module = "ok_components")
public interface MapViewComponent {

    void inject(MapViewPool pool);
}
