/*
 * Registered for LaunchAdServiceProxy, it creates a ComponentBuilder that holds only a weak
 * reference to the Application. Each buildComponent() call makes a fresh LaunchAdModule through
 * createModule() and builds a new LaunchAdComponentImpl from it.
 */
package me.ele.marketing.biz.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        key = "ok_component_builders",
        target = LaunchAdServiceProxy.class)
public class LaunchAdComponentCreator implements ComponentBuilderFactory<Application, LaunchAdComponent, LaunchAdModule> {
    @Override
    public ComponentBuilder<LaunchAdComponent, LaunchAdModule> create(final WeakReference<Application> appRef) {
        return new ComponentBuilder<LaunchAdComponent, LaunchAdModule>() {
            @Override
            public LaunchAdComponent buildComponent() {
                return LaunchAdComponentImpl.builder().setModule(createModule()).build();
            }

            @Override
            public LaunchAdModule createModule() {
                // The weak reference is read at this moment, so a module created after the
                // Application has been collected receives null.
                return new LaunchAdModule(appRef.get());
            }
        };
    }
}
