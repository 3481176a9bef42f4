/*
 * Supplies a ComponentBuilder that creates IMManagerComponent instances for IMManager, registered
 * under ok_component_builders. Each getComponent or getModule call builds a new module, and
 * getComponent also builds a new component, from the weakly held Application. Nothing is cached,
 * so the Application must still be reachable when these are called.
 */
package me.ele.order.ui.im;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(type = "ok_component_builders", target = IMManager.class)
public class ImComponentBuilder implements ComponentBuilderFactory<Application, IMManagerComponent, IMManagerModule> {
    public ComponentBuilder createComponent(final WeakReference<Application> weakApplication) {
        return new ComponentBuilder<IMManagerComponent, IMManagerModule>() {
            public IMManagerComponent getComponent() {
                return buildComponent();
            }

            public IMManagerComponent buildComponent() {
                return DaggerIMManagerComponent.builder().module(createModule()).build();
            }

            public IMManagerModule getModule() {
                return createModule();
            }

            public IMManagerModule createModule() {
                // weakApplication.get() returns null once the Application has been collected, and
                // that null is passed straight to the module.
                return new IMManagerModule((Application) weakApplication.get());
            }
        };
    }
}
