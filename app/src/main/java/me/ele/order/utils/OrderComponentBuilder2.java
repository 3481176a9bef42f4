/*
 * Gives the component registry a ComponentModule for the order classes, holding the Application
 * only weakly. Each call to component() or module() builds new objects, so a component never
 * shares its OrderModule2 with one returned by module().
 */
package me.ele.order.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = OrderEntranceLoader.class, module = "ok_component_builders")
public class OrderComponentBuilder2 implements ComponentBuilder<Application, OrderComponent, OrderModule2> {

    @Override
    public ComponentModule build(final WeakReference<Application> applicationRef) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public OrderComponent buildComponent() {
                // The component is generated from OrderComponent and gets its own new module here.
                return OrderEntranceComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            public OrderModule2 buildModule() {
                // Once the Application has been collected, get() returns null, and that null is
                // passed to the module.
                return new OrderModule2(applicationRef.get());
            }
        };
    }
}
