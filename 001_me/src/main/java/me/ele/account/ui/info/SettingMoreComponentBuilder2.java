/*
 * Builds, for each activity, a ComponentModule whose component() and module() each create fresh
 * objects from the weakly held activity; the builder is registered against SettingMoreActivity
 * under ok_component_builders.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = SettingMoreActivity.class, module = "ok_component_builders")
public class SettingMoreComponentBuilder2 implements ComponentBuilder<Activity, SettingMoreComponent, SettingMoreModule> {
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

            // Calls buildModule again, so the module inside this component is a different instance
            // from the one module() returns.
            public SettingMoreComponent buildComponent() {
                return SettingMoreActivityComponent.builder()
                        .setModule(buildModule())
                        .build();
            }

            public SettingMoreModule buildModule() {
                // activityRef.get() returns null once the activity has been collected, and that
                // null is passed to the module.
                return new SettingMoreModule(activityRef.get());
            }
        };
    }
}
