/*
 * Registered under "ok_component_builders" for HomeTab, this wraps a weakly held Application in a
 * ComponentBuilder that creates a HomeTabModule and builds a HomeTabComponent2 from it.
 */
package me.ele.application.ui.home;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = HomeTab.class)
public class HomeTabComponentBuilder implements ComponentBuilderFactory<Application, HomeTabComponent2, HomeTabModule> {
    @Override
    public ComponentBuilder create(final WeakReference<Application> application) {
        return new ComponentBuilder<HomeTabComponent2, HomeTabModule>() {

            @Override
            public HomeTabComponent2 createComponent() {
                // Each call builds a fresh module through createModule(), which reads the weak
                // reference at that moment; if the application has been collected, the module is
                // built from null.
                return DaggerHomeTabComponent2.builder().initialize(createModule()).build();
            }

            @Override
            public HomeTabModule createModule() {
                return new HomeTabModule(application.get());
            }
        };
    }
}
