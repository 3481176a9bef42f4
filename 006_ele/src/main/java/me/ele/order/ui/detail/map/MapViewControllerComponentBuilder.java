/*
 * Registered builder factory that gives, per application reference, a holder able to create a
 * MapViewControllerModule and a component built on it.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = OrderMapController.class)
public class MapViewControllerComponentBuilder implements ComponentBuilderFactory<Application, MapViewControllerComponent, MapViewControllerModule> {
    public ComponentBuilder createHolder(final WeakReference<Application> application) {
        return new ComponentBuilder<MapViewControllerComponent, MapViewControllerModule>() {
            public MapViewControllerComponent createComponent() {
                // Each call builds a fresh module and component; the module takes the application
                // from the weak reference, which yields null once the application has been
                // collected.
                return MapViewControllerComponentImpl.builder().setModule(this.createModule()).build();
            }

            public MapViewControllerModule createModule() {
                return new MapViewControllerModule(application.get());
            }
        };
    }
}
