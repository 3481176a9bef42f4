/*
 * Dagger component built from MapServiceModule that injects a MapMarkerPresenter, registered under
 * that presenter class.
 */
package me.ele.order.ui.detail.map;

import dagger.Component;

import me.ele.j.reflect.scope.ServiceScope;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_components", classKey = MapMarkerPresenter.class)
@Component(modules = MapServiceModule.class)
@ServiceScope
public interface MapComponent {
    void inject(MapMarkerPresenter mapMarkerPresenter);
}
