/*
 * Supplies, under the registry key in the annotation, a ComponentModule that builds its component
 * and module on demand, with the module wrapping the Application held through a weak reference.
 */
package me.ele.account.utils;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = ScreenshotFeedback.class , module = "ok_component_builders")
public class ApplicationComponentBuilder implements ComponentBuilder<Application, AccountComponent, AccountModule> {

    @Override
    public ComponentModule build(WeakReference<Application> application) {

        // Each call to component() or module() builds a fresh object, so two calls never share one
        // module instance.
        return new ComponentModule() {
            @Override
            public Object component() {
                return createComponent();
            }

            @Override
            public Object module() {
                return createModule();
            }

            public AccountComponent createComponent() {
                return DaggerFeedbackComponent.builder()
                        .setFeedbackManagerModule(createModule())
                        .build();
            }

            // WeakReference.get returns null once the Application has been collected, and that
            // null is then handed to the module constructor.
            public AccountModule createModule() {
                return new AccountModule(application.get());
            }
        };
    }
}
