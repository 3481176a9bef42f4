/*
 * Registered under ok_component_builders for OrderActionViewV3, it turns a weak reference to the
 * Application into a ComponentModule whose component is an OrderActionViewV3Component built on a
 * new ServiceModuleV3.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = OrderActionViewV3.class)
public class OrderComponentBuilder implements ComponentBuilder<Application, OrderActionViewV3Component2, ServiceModuleV3> {
    @Override
    public ComponentModule<OrderActionViewV3Component2, ServiceModuleV3> build(final WeakReference<Application> application) {
        return new ComponentModule<OrderActionViewV3Component2, ServiceModuleV3>() {
            @Override
            public OrderActionViewV3Component2 component() {
                return buildComponent();
            }

            @Override
            public ServiceModuleV3 module() {
                return buildModule();
            }

            // Each call builds its own ServiceModuleV3, so the module inside the component is a
            // different object from the one returned by module().
            public OrderActionViewV3Component2 buildComponent() {
                return OrderActionViewV3Component.builder()
                        .setModule(buildModule())
                        .build();
            }

            public ServiceModuleV3 buildModule() {
                // The weak reference is dereferenced on each call and may yield null once the
                // Application is gone.
                return new ServiceModuleV3(application.get());
            }
        };
    }
}
