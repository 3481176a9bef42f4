/*
 * Supplies, through a registration tied to PindanCartAdapter, a builder that makes the adapter's
 * dependency module and component from an application held only weakly. Nothing is cached: each
 * getDependency or getComponent call constructs a fresh module, and each component gets its own
 * module.
 */
package me.ele.booking.ui.pindan;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = PindanCartAdapter.class)
public class PindanComponentBuilder2 implements ComponentBuilderFactory<Application, PindanCartAdapterComponent2, PindanAdapterModule> {
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<PindanCartAdapterComponent2, PindanAdapterModule>() {
            public PindanAdapterModule createDependency() {
                // Reads the weak reference at call time, so the module receives null once the
                // application has been cleared.
                return new PindanAdapterModule(reference.get());
            }

            public PindanCartAdapterComponent2 buildComponent() {
                return DaggerPindanCartAdapterComponent.builder()
                        .module(createDependency())
                        .build();
            }

            @Override
            public Object getDependency() {
                return createDependency();
            }

            @Override
            public Object getComponent() {
                return buildComponent();
            }
        };
    }
}
