/*
 * Registered under EleTapEventHandler's class key in "ok_component_builders", this builder pairs
 * the Dagger component with its module for an application reference.
 */
package me.ele.component.dinamic;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EleTapEventHandler.class, module = "ok_component_builders")
public class EleTapEventHandler_OKComponentBuilder implements ComponentBuilder<Application, EleTapEventHandler_DaggerComponent, EleTapEventHandler_DaggerModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        return new ComponentModule<EleTapEventHandler_DaggerComponent, EleTapEventHandler_DaggerModule>() {
            @Override
            public EleTapEventHandler_DaggerComponent component() {
                // Builds the component around a new module from module(), so each call creates new
                // objects.
                return DaggerEleTapEventHandler_DaggerComponent.builder().eleTapEventHandler_DaggerModule(module()).build();
            }

            @Override
            public EleTapEventHandler_DaggerModule module() {
                // The weak reference is read when this method is called; if the application has
                // been collected, get returns null and the module is constructed with null.
                return new EleTapEventHandler_DaggerModule(component.get());
            }
        };
    }
}
