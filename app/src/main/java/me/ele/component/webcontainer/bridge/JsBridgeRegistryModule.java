/*
 * Creates, for a weakly held activity, a Binding whose key is a new JsBridgeModule and whose
 * target is a new JsBridgeComponent. getKey and getTarget each build their own module, so the two
 * never share an instance.
 */
package me.ele.component.webcontainer.bridge;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(
    module = "ok_component_builders",
    classKey = JsBridgePlugin.class
)
public class JsBridgeRegistryModule implements BindingFactory<Activity, JsBridgeComponent, JsBridgeModule> {

    @Override
    public Binding create(final WeakReference<Activity> activityRef) {
        return new Binding() {
            @Override
            public Object getKey() {
                return createModule();
            }

            @Override
            public Object getTarget() {
                return buildComponent();
            }

            public JsBridgeComponent buildComponent() {
                return DaggerJsBridgeComponent.builder().setModule(createModule()).build();
            }

            public JsBridgeModule createModule() {
                // The weak reference is read on every call; once the activity is collected, null
                // is passed to JsBridgeModule.
                return new JsBridgeModule(activityRef.get());
            }
        };
    }
}
