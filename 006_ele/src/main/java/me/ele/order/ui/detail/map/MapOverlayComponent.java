/*
 * Dagger component that injects a MapOverlayController from OverlayServiceModule, registered under
 * "ok_components" with MapOverlayController as owner.
 */
package me.ele.order.ui.detail.map;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@ComponentScope
@Component(modules = {OverlayServiceModule.class})
@ComponentRegistration(value = "ok_components", owner = MapOverlayController.class)
public interface MapOverlayComponent {
    void inject(MapOverlayController overlay);
}
