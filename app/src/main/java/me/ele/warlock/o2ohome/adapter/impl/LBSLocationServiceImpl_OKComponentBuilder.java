/*
 * Supplies the registry with a component builder for LBSLocationServiceImpl: the @RegistryModule
 * entry files it under that class in the ok_component_builders module. build wraps the given
 * application reference in a ComponentModule whose component() creates a fresh component from a
 * fresh module on every call.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = LBSLocationServiceImpl.class, module = "ok_component_builders")
public class LBSLocationServiceImpl_OKComponentBuilder implements ComponentBuilder<Application, LBSLocationServiceImpl_DaggerComponent, LBSLocationServiceImpl_DaggerModule> {
    public LBSLocationServiceImpl_OKComponentBuilder() {
    }

    public ComponentModule<LBSLocationServiceImpl_DaggerComponent, LBSLocationServiceImpl_DaggerModule> build(final WeakReference<Application> component) {
        return new ComponentModule<LBSLocationServiceImpl_DaggerComponent, LBSLocationServiceImpl_DaggerModule>() {
            public LBSLocationServiceImpl_DaggerModule module() {
                // The application is read from the weak reference each time a module is made, so
                // once it has been collected the module receives null.
                return new LBSLocationServiceImpl_DaggerModule((Application) component.get());
            }

            public LBSLocationServiceImpl_DaggerComponent component() {
                return DaggerLBSLocationServiceImpl_DaggerComponent.builder().lBSLocationServiceImpl_DaggerModule(this.module()).build();
            }
        };
    }
}
