/*
 * Dagger component over MapViewControllerModule that injects OrderMapController, registered under
 * the ok_components group for that target.
 */
package me.ele.order.ui.detail.map;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = MapViewControllerModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = OrderMapController.class)
public interface MapViewControllerComponent {
    void inject(OrderMapController orderMapController);
}
