/*
 * For a weakly held activity, builds a ComponentModule that creates MuiseContainerWebModule and
 * the MuiseContainerActivityComponent wired with it. Each call builds a new module from the
 * current referent.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MuiseContainerActivity.class, module = "ok_component_builders")
public class MuiseContainerComponentBuilder
        implements ComponentBuilder<Activity, MuiseContainerComponent, MuiseContainerWebModule> {

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule() {
            @Override
            public MuiseContainerComponent component() {
                return buildComponent();
            }

            @Override
            public MuiseContainerWebModule module() {
                return createModule();
            }

            // component() and module() each call createModule, so the two never share one module
            // instance.
            MuiseContainerComponent buildComponent() {
                return MuiseContainerActivityComponent.builder().setModule(createModule()).build();
            }

            MuiseContainerWebModule createModule() {
                // If the activity has already been collected, the module is built with null.
                return new MuiseContainerWebModule(activityRef.get());
            }
        };
    }
}
