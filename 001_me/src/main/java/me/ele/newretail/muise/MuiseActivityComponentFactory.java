/*
 * Registers a builder under the MuiseEShopActivity key that wraps a weakly held activity in a
 * ComponentModule. That ComponentModule creates its component and module only when asked.
 */
package me.ele.newretail.muise;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MuiseEShopActivity.class, module = "ok_component_builders")
public class MuiseActivityComponentFactory implements ComponentBuilder<Activity, EShopComponent, EShopWebModule> {

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule() {
            @Override
            public Object component() {
                return buildComponent();
            }

            @Override
            public Object module() {
                return buildModule();
            }

            public EShopComponent buildComponent() {
                // This builds its own EShopWebModule, so the module inside the component is a
                // different instance from the one module() returns.
                return MuiseEShopActivityComponent.builder().setModule(buildModule()).build();
            }

            public EShopWebModule buildModule() {
                // The WeakReference returns null once the activity has been collected, and that
                // null is passed straight to the module.
                return  new EShopWebModule(activityRef.get());
            }
        };
    }
}
