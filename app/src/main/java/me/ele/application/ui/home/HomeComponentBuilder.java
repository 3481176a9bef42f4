/*
 * Registers, under key "ok_component_builders" for HomeConfigManager, a factory whose builder
 * makes a HomeModule from the weakly held Application and a HomeConfigComponent from
 * HomeSkinComponent's builder fed with such a module.
 */
package me.ele.application.ui.home;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
    key = "ok_component_builders",
    target = HomeConfigManager.class)
public class HomeComponentBuilder implements ComponentBuilderFactory<Application, HomeConfigComponent, HomeModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<HomeConfigComponent, HomeModule>() {
            @Override
            public Object createModule() {
                // The untyped createModule and createComponent delegate to the typed builders, so
                // both paths produce the same kinds of object.
                return buildModule();
            }

            @Override
            public Object createComponent() {
                return buildComponent();
            }

            @Override
            public HomeConfigComponent buildComponent() {
                // Builds a new module on every call, so the component never shares a module with a
                // separate createModule call.
                return HomeSkinComponent.builder()
                        .setSkinConfigurationManagerModule(buildModule())
                        .build();
            }

            @Override
            public HomeModule buildModule() {
                // The weak reference is read on each call; once the Application has been
                // collected, null is passed to HomeModule.
                return new HomeModule(application.get());
            }
        };
    }
}
