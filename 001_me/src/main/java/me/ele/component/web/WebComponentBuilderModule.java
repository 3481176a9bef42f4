/*
 * Registry entry for WebContainerImpl that wraps a weakly held activity in a Binding. getKey
 * yields a new WebModule, and getTarget builds a component via JsImplComponent from a separate new
 * WebModule.
 */
package me.ele.component.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.Binding;
import me.ele.component2.BindingFactory;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = WebContainerImpl.class)
public class WebComponentBuilderModule implements BindingFactory<Activity, WebComponent, WebModule> {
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

            public WebComponent buildComponent() {
                return JsImplComponent.builder()
                        .initialize(createModule())
                        .build();
            }

            public WebModule createModule() {
                // The reference is read on every call. Once the activity is collected, get()
                // returns null and that null goes into WebModule.
                return new WebModule(activityRef.get());
            }
        };
    }
}
