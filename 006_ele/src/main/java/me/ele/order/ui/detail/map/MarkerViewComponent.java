/*
 * Dagger component over ServiceModule that injects MarkerView, registered under the ok_components
 * group for that target.
 */
package me.ele.order.ui.detail.map;

import dagger.Component;

import me.ele.ComponentScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = ServiceModule.class)
@ComponentScope
@ComponentRegistration(group = "ok_components", target = MarkerView.class)
public interface MarkerViewComponent {
    void inject(MarkerView markerView);
}
