/*
 * Registered builder that turns a weak activity reference into a ComponentModule supplying a
 * WebMenuComponent and a WebMenuModule. Each component() or module() call creates new instances
 * and reads the reference at that moment, so after the activity is collected the module receives
 * null.
 */
package me.ele.component.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ShareMenuController.class, module = "ok_component_builders")
public class WebMenuComponentBuilder implements ComponentBuilder<Activity, WebMenuComponent, WebMenuModule> {

    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        return new ComponentModule<WebMenuComponent, WebMenuModule>() {

            @Override
            public WebMenuComponent component() {
                return createComponent();
            }

            @Override
            public WebMenuModule module() {
                return createModule();
            }

            public WebMenuComponent createComponent() {
                // The component is built with its own new module, separate from any module
                // returned by module().
                return DaggerMenuComponent.builder()
                        .webMenuModule(createModule())
                        .build();
            }

            public WebMenuModule createModule() {
                return new WebMenuModule(activityRef.get());
            }
        };
    }
}
