/*
 * Registered builder factory for ModifyPhoneActivity that turns a weak reference to the activity
 * into a ModifyPhoneComponent.
 */
package me.ele.order.ui.modify;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ModifyPhoneActivity.class)
public class ModifyPhoneComponentBuilderFactory implements ComponentBuilderFactory<Activity, ModifyPhoneComponent, ModifyPhoneModule> {

    /**
     * The builder keeps only the WeakReference and does not read the activity until createModule
     * runs.
     */
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<ModifyPhoneComponent, ModifyPhoneModule>() {
            @Override
            public ModifyPhoneComponent build() {
                // Each build() makes a new module through createModule, so separate builds do not
                // share a ServiceLocator.
                return (ModifyPhoneComponentImpl.builder()
                        .setModule(createModule()))
                        .build();
            }

            @Override
            public ModifyPhoneModule createModule() {
                // The activity is taken from the reference here, at build time.
                return new ModifyPhoneModule(activityRef.get());
            }
        };
    }

}
