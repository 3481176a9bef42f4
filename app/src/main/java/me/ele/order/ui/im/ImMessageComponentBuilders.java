/*
 * Registered factory that hands out a builder for the ImMessageHandler component. The builder
 * makes an ImMessageModule from the weakly held Application and passes it to the
 * IMTrackerCallbackComponent builder.
 */
package me.ele.order.ui.im;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = ImMessageHandler.class)
public class ImMessageComponentBuilders implements ComponentBuilderFactory<Application, ImMessageComponent, ImMessageModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> appRef) {
        return new ComponentBuilder<ImMessageComponent, ImMessageModule>() {
            @Override
            public ImMessageComponent component() {
                return IMTrackerCallbackComponent.builder().setModule(module()).build();
            }

            @Override
            public ImMessageModule module() {
                // Each call builds a new module; if the Application has been collected, get()
                // returns null and the module receives null.
                return new ImMessageModule(appRef.get());
            }
        };
    }

}
