/*
 * Registered builder factory for ModifyRemarkActivity that turns a weak reference to the activity
 * into a ModifyRemarkComponent.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ModifyRemarkActivity.class)
public class ModifyRemarkComponentBuilderFactory implements ComponentBuilderFactory<Activity, ModifyRemarkComponent, ModifyRemarkModule> {

    /**
     * The builder keeps only the WeakReference, and reads it when createModule runs.
     */
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<ModifyRemarkComponent, ModifyRemarkModule>() {
            @Override
            public ModifyRemarkComponent build() {
                // Each build() creates a fresh module, so two components never share a
                // ServiceLocator.
                return ModifyRemarkComponentImpl.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public ModifyRemarkModule createModule() {
                // The activity is dereferenced here, at build time, and handed to the module's
                // constructor.
                return new ModifyRemarkModule(activityRef.get());
            }
        };
    }

}
