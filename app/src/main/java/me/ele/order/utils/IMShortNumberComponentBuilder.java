/*
 * Registers a factory whose builders create IMShortNumberComponent instances for
 * OrderContactHelper. Each build() call makes a new IMShortNumberModule from the Application held
 * in the weak reference, then a new component from that module.
 */
package me.ele.order.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = OrderContactHelper.class)
public class IMShortNumberComponentBuilder implements ComponentBuilderFactory<Application, IMShortNumberComponent, IMShortNumberModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<IMShortNumberComponent, IMShortNumberModule>() {
            @Override
            public IMShortNumberComponent build() {
                return DaggerIMShortNumberComponent.builder().setModule(createModule()).build();
            }

            @Override
            public IMShortNumberModule createModule() {
                // The weak reference is read here, each time a module is created; if the
                // Application has already been collected, the module receives null.
                return new IMShortNumberModule(reference.get());
            }
        };
    }
}
