/*
 * Registered under the ContactHelper class key in the ok_component_builders module, it returns a
 * ComponentModule that builds the ContactHelperComponent and its OrderModule on demand for an
 * Application held weakly. Each call to component() or module() creates a new OrderModule, so the
 * two results do not share an instance.
 */
package me.ele.order.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ContactHelper.class, module = "ok_component_builders")
public class OrderComponentBuilder implements ComponentBuilder<Application, ContactHelperComponent, OrderModule> {

    @Override
    public ComponentModule build(final WeakReference<Application> reference) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public ContactHelperComponent buildComponent() {
                return PhoneCallComponent.builder().setModule(buildModule()).build();
            }

            public OrderModule buildModule() {
                // Once the Application is collected, reference.get() returns null and that null is
                // passed to OrderModule.
                return new OrderModule(reference.get());
            }

        };
    }
}
