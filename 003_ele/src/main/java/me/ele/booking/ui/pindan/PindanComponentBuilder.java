/*
 * Registers, in the "ok_component_builders" group, a factory of component builders for
 * PindanActivity. Each builder holds the Activity through a weak reference and creates a fresh
 * PindanModule from it whenever build is called.
 */
package me.ele.booking.ui.pindan;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = PindanActivity.class)
public class PindanComponentBuilder implements ComponentBuilderFactory<Activity, PindanActivityComponent3, PindanModule> {
    @Override
    public ComponentBuilder<PindanActivityComponent3, PindanModule>

    newComponentBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<PindanActivityComponent3, PindanModule>() {
            @Override
            public PindanActivityComponent3 build() {
                // Because createModule is called on every build, each built component gets its own
                // new module and ServiceLocator.
                return PindanActivityComponent.builder().module(createModule()).build();
            }

            @Override
            public PindanModule createModule() {
                // If the Activity has already been garbage-collected, the weak reference yields
                // null and that null is passed to the module constructor.
                return new PindanModule(activityRef.get());

            }
        };
    }
}
