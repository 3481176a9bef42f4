/*
 * Registered builder that turns a weak activity reference into a ComponentModule whose component
 * and module are created on demand.
 */
package me.ele.component.webcontainer.view;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = AppUCWebView.class, module = "ok_component_builders")
public class WebViewComponentBuilder implements ComponentBuilder<Activity, WebViewComponent, WebViewModule>{
    @Override
    public ComponentModule build(final WeakReference<Activity> activityRef) {
        // Each call to component() builds a fresh module and component, so the module returned by
        // module() is a separate instance.
        return new ComponentModule() {
            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public WebViewComponent createComponent() {
                return DaggerAppUCWebViewComponent.builder().webViewModule(createModule()).build();
            }

            public WebViewModule createModule() {
                // The activity is read from the weak reference each time a module is created, so
                // no strong reference to it is held.
                return new WebViewModule(activityRef.get());
            }
        };
    }
}
