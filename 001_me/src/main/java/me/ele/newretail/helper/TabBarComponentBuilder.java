/*
 * Registered builder that turns a weakly held activity into a ComponentModule for TabBarStyler.
 * The returned object creates its component and its module on demand. Each call makes a new
 * HelperModule, so component() and module() never share one module instance.
 */
package me.ele.newretail.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = TabBarStyler.class, module = "ok_component_builders")
public class TabBarComponentBuilder implements ComponentBuilder<Activity, HelperComponent, HelperModule> {
    @Override
    public ComponentModule build(final WeakReference<Activity> activityWeakReference) {
        return new ComponentModule() {
            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public HelperComponent createComponent() {
                return DaggerTabLayoutHelperComponent.newBuilder().setTabLayoutHelperModule(createModule()).build();
            }

            public HelperModule createModule() {
                // get() returns null once the activity has been collected, so the module then
                // receives null.
                return new HelperModule(activityWeakReference.get());
            }


        };
    }
}
