/*
 * Supplies the builder that makes MapOverlayComponent instances for MapOverlayController,
 * registered under "ok_component_builders". Each createComponent call builds a new
 * OverlayServiceModule through createModule. createModule reads the Application from the weak
 * reference at that moment, so it passes null once that Application is no longer reachable.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(value = "ok_component_builders", owner = MapOverlayController.class)
public class MapOverlayComponentFactory implements ComponentBuilderFactory<Application, MapOverlayComponent, OverlayServiceModule> {
    @Override
    public ComponentBuilder createComponentFactory(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<MapOverlayComponent, OverlayServiceModule>() {
            @Override
            public MapOverlayComponent createComponent() {
                return DaggerMapOverlayComponent.builder().overlayServiceModule(createModule()).build();
            }

            @Override
            public OverlayServiceModule createModule() {
                return new OverlayServiceModule(applicationRef.get());
            }
        };
    }
}
