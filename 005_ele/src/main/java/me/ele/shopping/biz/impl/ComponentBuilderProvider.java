/*
 * Hands the registry a builder that turns a weakly held Application into a BizModule and a
 * FoodBizComponent built on top of it. Each module() or component() call makes a new module from
 * whatever the reference holds at that moment.
 */
package me.ele.shopping.biz.impl;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = ShopInjectTarget.class)
public class ComponentBuilderProvider implements ComponentBuilderFactory<Application, FoodBizComponent, BizModule> {
    public ComponentBuilder newComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<FoodBizComponent, BizModule>() {
            public Object module() {
                return createModule();
            }

            public Object component() {
                return createComponent();
            }

            public FoodBizComponent createComponent() {
                return ((DaggerFoodBizComponent) null).builder().bizModule(createModule()).build();
            }

            public BizModule createModule() {
                // WeakReference.get() returns null once the Application has been collected, and
                // that null goes to the BizModule constructor unchanged.
                return new BizModule(applicationRef.get());
            }
        };
    }
}
