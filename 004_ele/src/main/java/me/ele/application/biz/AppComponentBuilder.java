/*
 * Supplies a builder that creates AppComponent from a new AppModule, registered against
 * IntentHandler. The application is held through a weak reference and read only when createModule
 * runs, so AppModule receives null if the application is gone by then.
 */
package me.ele.application.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;

@me.ele.registry.ComponentRegistration(key = "ok_component_builders", target = IntentHandler.class)
public class AppComponentBuilder implements ComponentBuilderFactory<Application, AppComponent, AppModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> application) {
        return new ComponentBuilder<AppComponent, AppModule>() {
            @Override
            public AppComponent build() {
                return DaggerAppComponent
                    .builder()
                    .setAppModule(createModule())
                    .build();
            }

            @Override
            public AppModule createModule() {
                return new AppModule(application.get());
            }
        };
    }
}
