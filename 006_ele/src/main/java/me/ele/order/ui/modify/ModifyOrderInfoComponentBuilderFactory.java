/*
 * Registered builder factory for ModifyOrderInfoActivity that turns a weak reference to the
 * activity into a ModifyOrderInfoComponent.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ModifyOrderInfoActivity.class)
public class ModifyOrderInfoComponentBuilderFactory implements ComponentBuilderFactory<Activity, ModifyOrderInfoComponent, ModifyOrderInfoModule> {

    /**
     * The anonymous builder holds the WeakReference rather than the Activity itself, and only
     * reads it when a module is created.
     */
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<ModifyOrderInfoComponent, ModifyOrderInfoModule>() {

            @Override
            public ModifyOrderInfoComponent build() {
                // Each build() calls createModule() again, so two builds never share a module or
                // its ServiceLocator.
                return (ModifyOrderInfoComponentImpl.builder()
                        .setModule(createModule()))
                        .build();
            }

            @Override
            public ModifyOrderInfoModule createModule() {
                // The reference is dereferenced at this point, so the module sees the activity as
                // it is when build() runs, not when the builder was made.
                return new ModifyOrderInfoModule(activityRef.get());
            }
        };
    }

}
