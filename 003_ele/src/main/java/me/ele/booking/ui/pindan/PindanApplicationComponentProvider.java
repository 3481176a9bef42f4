/*
 * Registers a builder factory in the ok_component_builders group for PindanCartRestorer. Its
 * builder wraps the weakly held Application in a new PindanApplicationModule and hands it to
 * PindanServerComponent, which produces the PindanCartRestorerComponent.
 */
package me.ele.booking.ui.pindan;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry;

@ComponentRegistry.ComponentRegistration(group = "ok_component_builders", target = PindanCartRestorer.class)
public class PindanApplicationComponentProvider implements ComponentBuilderFactory<Application, PindanCartRestorerComponent, PindanApplicationModule> {

    public ComponentBuilder<PindanCartRestorerComponent, PindanApplicationModule> createBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<PindanCartRestorerComponent, PindanApplicationModule>() {
            public PindanCartRestorerComponent buildComponent() {
                // Each buildComponent call gets a fresh module through createModule, so no module
                // state carries over between builds.
                return PindanServerComponent.newBuilder().setServerModule(createModule()).build();
            }

            public PindanApplicationModule createModule() {
                return new PindanApplicationModule(applicationRef.get());
            }
        };
    }

}
