/*
 * Registered under NRTabLayoutHelper's class key, builds a ComponentModule for an activity held
 * only by a weak reference; component() and module() each create new objects on every call rather
 * than returning shared ones.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = NRTabLayoutHelper.class, module = "ok_component_builders")
public class HelperRegistryBuilder implements ComponentBuilder<Activity, HelperComponent, ActivityModule> {

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule() {
            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            // Builds its own module instead of reusing the one from module(), so the component and
            // module() never share an ActivityModule instance.
            public HelperComponent createComponent() {
                return TabLayoutHelper_Factory
                        .builder()
                        .setModule(createModule())
                        .build();
            }

            public ActivityModule createModule() {
                // The weak reference is read only now, so once the activity has been collected the
                // module is given null.
                return new ActivityModule(activityRef.get());
            }
        };
    }

}
