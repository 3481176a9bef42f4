/*
 * This factory is registered in "ok_component_builders" for DeliverAddressServiceImpl. It returns
 * a ComponentBuilder that creates a DeliverAddressModule from a weakly held Application and builds
 * the component around it.
 */
package me.ele.booking.biz.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry.ComponentRegistration;

@ComponentRegistration(
        type = DeliverAddressServiceImpl.class,
        group = "ok_component_builders")
public class DeliverAddressComponentBuilder implements ComponentBuilderFactory<Application, DeliverAddressComponent,
        DeliverAddressModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
        // getModule() and getComponent() build anew on every call, and createComponent builds its
        // own module. The component therefore never shares the module instance that getModule
        // returns.
        return new ComponentBuilder<DeliverAddressComponent, DeliverAddressModule>() {
            public Object getModule() {
                return createModule();
            }

            public Object getComponent() {
                return createComponent();
            }

            @Override
            public DeliverAddressComponent createComponent() {
                return DaggerAddressBizComponent.builder().module(createModule()).build();
            }

            @Override
            public DeliverAddressModule createModule() {
                // If the Application has been garbage collected, applicationRef.get() gives null,
                // and that null goes to the DeliverAddressModule constructor.
                return new DeliverAddressModule(applicationRef.get());
            }
        };
    }
}
