/*
 * Registers, in the ok_component_builders group for VersionManager, a factory that builds an
 * AppComponent2 through DaggerAppVersionComponent from a new AppModule2. The builder it returns
 * keeps only a weak reference to the Application and reads it each time a module is created.
 */
package me.ele.application;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

/**
 * Build AppComponent2.
 */
@ComponentRegistration(
        group = "ok_component_builders",
        target = VersionManager.class)
public class AppComponentBuilder implements ComponentBuilderFactory<Application, AppComponent2, AppModule2> {
    @Override
    public ComponentBuilder newBuilder(WeakReference<Application> applicationRef) {
        return new ComponentBuilder<AppComponent2, AppModule2>() {
            @Override
            public AppComponent2 createComponent() {
                return DaggerAppVersionComponent.builder()
                        .setAppVersionManagerModule(createModule())
                        .build();
            }

            @Override
            public AppModule2 createModule() {
                // If the Application has been collected, get() yields null, and that null goes
                // into the module constructor.
                return new AppModule2(applicationRef.get());
            }
        };
    }
}
