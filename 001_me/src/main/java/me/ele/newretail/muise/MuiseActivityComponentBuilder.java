/*
 * For a weakly held activity, builds a ComponentModule that creates MuiseActivityModule and the
 * MuiseActivityComponent wired with it. Each call to component or module builds a new module from
 * the current referent.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MuiseActivity.class, module = "ok_component_builders")
public class MuiseActivityComponentBuilder implements ComponentBuilder<Activity, MuiseComponent, MuiseActivityModule> {
    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule() {
            @Override
            public MuiseComponent component() {
                return buildComponent();
            }

            @Override
            public MuiseActivityModule module() {
                return createModule();
            }

            // component() and module() each call createModule, so the module inside the component
            // is not the instance module() returns.
            MuiseComponent buildComponent() {
                return MuiseActivityComponent.builder().setModule(createModule()).build();
            }

            MuiseActivityModule createModule() {
                // Once the activity has been collected, get returns null and the module is built
                // with null.
                return new MuiseActivityModule(activityRef.get());
            }
        };
    }
}
