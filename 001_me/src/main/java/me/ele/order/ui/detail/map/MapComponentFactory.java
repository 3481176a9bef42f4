/*
 * Supplies, for the MapMarkerPresenter key, a ComponentModule whose component and module are built
 * on demand from the captured weak Application reference.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = MapMarkerPresenter.class)
public class MapComponentFactory implements ComponentBuilder<Application, MapComponent, MapServiceModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule<MapComponent, MapServiceModule>() {
            @Override
            public MapComponent component() {
                return createComponent();
            }

            @Override
            public MapServiceModule module() {
                return createModule();
            }

            // Each call builds a new module through createModule, so the component's module is a
            // different instance from any module() returns.
            public MapComponent createComponent() {
                return OverLayerManagerInjector.builder().setOverLayerManagerModule(createModule()).build();
            }

            // Once the Application has been collected, the weak reference yields null and that
            // null reaches MapServiceModule.
            public MapServiceModule createModule() {
                return new MapServiceModule(applicationRef.get());
            }

        };
    }
}
