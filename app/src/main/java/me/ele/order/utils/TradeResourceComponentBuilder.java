/*
 * Registered builder that hands out a ComponentModule for TradeResourceManager. Each component()
 * or module() call builds a new TradeResourceModule from the application held by the weak
 * reference, so the two methods never share one module instance.
 */
package me.ele.order.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TradeResourceManager.class, module = "ok_component_builders")
public class TradeResourceComponentBuilder implements
        ComponentBuilder<Application, TradeResourceComponent, TradeResourceModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule<TradeResourceComponent, TradeResourceModule>() {

            @Override
            public TradeResourceComponent component() {
                return createComponent();
            }

            @Override
            public TradeResourceModule module() {
                return createModule();
            }

            public TradeResourceComponent createComponent() {
                return TradeResComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            public TradeResourceModule createModule() {
                // The weak reference is read at call time, so the module receives whatever
                // Application it still holds, which can be null once the reference is cleared.
                return new TradeResourceModule(applicationRef.get());
            }

        };
    }

}
