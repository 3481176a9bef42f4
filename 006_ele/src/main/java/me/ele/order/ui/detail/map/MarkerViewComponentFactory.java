/*
 * Supplies builders for MarkerViewComponent, registered under "ok_component_builders" with
 * MarkerView as owner. Each createComponent call builds a new ServiceModule through createModule,
 * which reads the Application from the weak reference at that moment, so it passes null once that
 * Application is no longer reachable.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(value = "ok_component_builders", owner = MarkerView.class)
public class MarkerViewComponentFactory implements ComponentBuilderFactory<Application, MarkerViewComponent, ServiceModule> {
    @Override
    public ComponentBuilder createComponentFactory(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<MarkerViewComponent, ServiceModule>() {
            @Override
            public MarkerViewComponent createComponent() {
                return DaggerMarkerViewComponent.builder().serviceModule(createModule()).build();
            }

            @Override
            public ServiceModule createModule() {
                return new ServiceModule(applicationRef.get());
            }
        };
    }
}
