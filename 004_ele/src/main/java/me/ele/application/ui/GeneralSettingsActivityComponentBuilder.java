/*
 * Registers a factory that takes a weak reference to an activity and returns a builder able to
 * create both the module and the injection component for GeneralSettingsActivity.
 */
package me.ele.application.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = GeneralSettingsActivity.class, name = "ok_component_builders")
public class GeneralSettingsActivityComponentBuilder implements ComponentBuilderFactory<Activity, GeneralSettingsActivityComponent, GeneralSettingsActivityModule> {

    @Override
    public ComponentBuilder newComponentBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<GeneralSettingsActivityComponent, GeneralSettingsActivityModule>() {
            @Override
            public GeneralSettingsActivityComponent buildComponent() {
                // Each call builds a new module and a new component, so services are looked up
                // again for every component built.
                return GeneralSettingsActivityComponentImpl.builder().setModule(buildModule()).build();
            }

            @Override
            public GeneralSettingsActivityModule buildModule() {
                // The weak reference is read only now, at build time; if the activity has already
                // been collected, get() yields null and the module is constructed with null.
                return new GeneralSettingsActivityModule(activityRef.get());
            }
        };
    }
}
