/*
 * Registers a factory under the WebJsBridge class key in the ok_component_builders module; the
 * factory turns an activity reference into a Dagger component and its JsBridgeModule.
 */
package me.ele.component.webcontainer.bridge;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = WebJsBridge.class, module = "ok_component_builders")
public class JsBridgeComponentBuilder implements ComponentBuilder<Activity, JsBridgeComponent, JsBridgeModule> {
    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule<JsBridgeComponent, JsBridgeModule>() {
            @Override
            public JsBridgeComponent component() {
                // Each call builds a new component around a new module, because module()
                // constructs a fresh JsBridgeModule every time.
                return DaggerJsBridgeComponent
                        .create()
                        .module(module())
                        .build();
            }

            @Override
            public JsBridgeModule module() {
                // The activity is read from the weak reference only now, so it can be null once
                // the activity has been collected.
                return new JsBridgeModule(activityRef.get());
            }
        };
    }
}
