/*
 * Registered under the presenter class, this builder turns a weakly held Activity into a component
 * and module pair. module creates a FloatingAdModule2 from whatever the weak reference holds at
 * call time, and component builds MedicineAdComponentImpl around a fresh module.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = FloatingAdPresenter2.class, module = "ok_component_builders")
public class FloatingAdComponentBuilder2 implements ComponentBuilder<Activity, FloatingAdComponent2, FloatingAdModule2> {
    @Override
    public ComponentModule build(WeakReference<Activity> ctx) {
        return new ComponentModule<FloatingAdComponent2, FloatingAdModule2>() {
            @Override
            public FloatingAdComponent2 component() {
                // Calls module() again, so the component gets its own new module rather than one
                // returned earlier.
                return MedicineAdComponentImpl.builder().setModule(module()).build();
            }

            @Override
            public FloatingAdModule2 module() {
                // Each call makes a new module; if the Activity has already been collected,
                // ctx.get() yields null and that null goes to the constructor.
                return new FloatingAdModule2((Activity) ctx.get());
            }
        };
    }
}
