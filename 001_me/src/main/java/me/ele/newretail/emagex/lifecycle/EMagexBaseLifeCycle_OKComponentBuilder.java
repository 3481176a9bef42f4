/*
 * Registered under EMagexBaseLifeCycle for ok_component_builders, this returns a ComponentModule
 * that creates the module and component on demand from a weakly held Application.
 */
package me.ele.newretail.emagex.lifecycle;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EMagexBaseLifeCycle.class, module = "ok_component_builders")
public class EMagexBaseLifeCycle_OKComponentBuilder implements ComponentBuilder<Application, EMagexBaseLifeCycle_DaggerComponent, EMagexBaseLifeCycle_DaggerModule> {
    @Override
    public ComponentModule build(final WeakReference<Application> component) {
        return new ComponentModule<EMagexBaseLifeCycle_DaggerComponent, EMagexBaseLifeCycle_DaggerModule>() {
            @Override
            public EMagexBaseLifeCycle_DaggerComponent component() {
                // Each component() call builds a new module through module() and a new component
                // from it; nothing is cached between calls.
                return DaggerEMagexBaseLifeCycle_DaggerComponent.builder()
                        .eMagexBaseLifeCycle_DaggerModule(module())
                        .build();
            }

            @Override
            public EMagexBaseLifeCycle_DaggerModule module() {
                // The Application is read from the weak reference at each call, not when build
                // runs.
                return new EMagexBaseLifeCycle_DaggerModule(component.get());
            }
        };
    }
}
