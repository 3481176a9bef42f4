/*
 * Registers a builder that takes a weak reference to an activity and returns a ComponentModule
 * whose component and module methods build new objects on every call.
 */
package me.ele.foodchannel.widgets.tablayoutv2;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = CHLTabLayoutHelper.class, module = "ok_component_builders")
public class TabLayoutComponentBuilder implements ComponentBuilder<Activity, TabLayoutHelperComponent, ActivityModule> {

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule<TabLayoutHelperComponent, ActivityModule>() {
            @Override
            public TabLayoutHelperComponent component() {
                return buildComponent();
            }

            @Override
            public ActivityModule module() {
                return buildModule();
            }

            // Every call makes a new module and a new component; nothing is cached between calls.
            public TabLayoutHelperComponent buildComponent() {
                return DaggerTabLayoutHelperComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            public ActivityModule buildModule() {
                // The weak reference is read at call time; if the activity has already been
                // collected, null is passed to ActivityModule.
                return new ActivityModule(activityRef.get());
            }
        };
    }
}
