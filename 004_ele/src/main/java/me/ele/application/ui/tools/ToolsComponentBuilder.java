/*
 * Registered for ToolsActivity, it builds ToolsComponent instances from a weakly held Activity:
 * each builder wraps that Activity in a fresh ToolsModule and passes it to DaggerToolsComponent.
 */
package me.ele.application.ui.tools;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        group = "ok_component_builders",
        target = ToolsActivity.class
)
public class ToolsComponentBuilder implements ComponentBuilderFactory<Activity, ToolsComponent, ToolsModule> {
    public ToolsComponentBuilder() {
    }

    public ComponentBuilder createBuilder(final WeakReference<Activity> activity) {
        return new ComponentBuilder<ToolsComponent, ToolsModule>() {
            public ToolsComponent buildComponent() {
                return DaggerToolsComponent.builder().setToolsModule(this.buildModule()).build();
            }

            public ToolsModule buildModule() {
                // The weak reference is read at build time, not earlier; getModule and
                // getComponent build anew on every call, with no caching.
                return new ToolsModule((Activity) activity.get());
            }

            public ToolsModule getModule() {
                return this.buildModule();
            }

            public ToolsComponent getComponent() {
                return this.buildComponent();
            }
        };
    }
}
