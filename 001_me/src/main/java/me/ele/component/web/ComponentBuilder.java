/*
 * Registered under AppWebView, this builder returns a ComponentModule whose parts are made on
 * demand from a weak activity reference. Each call to module builds a fresh AppWebViewModule. Each
 * call to component builds another module and wraps it in a new DaggerAppWebViewComponent.
 */
package me.ele.component.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "ok_component_builders", classKey = AppWebView.class)
public class ComponentBuilder implements me.ele.component2.ComponentBuilder<Activity, AppWebViewComponent, AppWebViewModule> {

    @Override
    public ComponentModule build(WeakReference<Activity> activityRef) {
        return new ComponentModule() {

            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }


            public AppWebViewComponent createComponent() {
                return DaggerAppWebViewComponent.builder().module(createModule()).build();
            }

            public AppWebViewModule createModule() {
                // get returns null once the activity has been collected, and the module is then
                // built from that null.
                return new AppWebViewModule(activityRef.get());
            }

        };
    }

}
