/*
 * Gives, for an activity, a pair that builds the bridge's Dagger component and its module,
 * registered under "ok_component_builders" for JsBridge2.
 */
package me.ele.component.webcontainer.jsbridge;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentFactory;
import me.ele.component2.ComponentPair;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = JsBridge2.class)
public class JsBridgeComponentBuilder implements ComponentFactory<Activity, JsBridgeComponent, JsBridgeModule> {

    @Override
    public ComponentPair createPair(final WeakReference<Activity> activityRef) {
        return new ComponentPair() {
            @Override
            public Object getComponent() {
                return createModule();
            }

            @Override
            public Object getTarget() {
                return createComponent();
            }

            public JsBridgeComponent createComponent() {
                return DaggerJsBridgeComponent.newBuilder().jsBridgeModule(createModule()).build();
            }

            public JsBridgeModule createModule() {
                return new JsBridgeModule(activityRef.get());
            }
        };
    }
}
