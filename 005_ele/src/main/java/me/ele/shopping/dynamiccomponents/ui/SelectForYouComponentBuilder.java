/*
 * Registered under "ok_component_builders" for SelectForYouStub, this hands out a builder that
 * wraps the weakly held Application in a SelectForYouModule and builds the component from that
 * module.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = SelectForYouStub.class)
public class SelectForYouComponentBuilder implements ComponentBuilderFactory<Application, SelectForYouComponent, SelectForYouModule> {
    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> reference) {
        return new ComponentBuilder<SelectForYouComponent, SelectForYouModule>() {
            @Override
            public SelectForYouModule getModuleObject() {
                // Once the Application has been collected, reference.get() yields null, and that
                // null is passed into the module.
                return new SelectForYouModule(reference.get());
            }

            @Override
            public SelectForYouComponent getComponentObject() {
                // This calls getModuleObject again, so each built component receives a new module
                // of its own.
                return DaggerSelectForYouStubComponent.builder().setModule(getModuleObject()).build();
            }
        };
    }
}
