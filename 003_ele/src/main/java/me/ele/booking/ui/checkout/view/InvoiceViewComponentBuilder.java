/*
 * Registered under "ok_component_builders" for InvoiceView, this class hands out a
 * ComponentBuilder that creates the InvoiceView Dagger component. Each getComponent call builds a
 * new component from a new module, and each module is made from whatever Application the weak
 * reference holds at that moment.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.ComponentRegistry;

@ComponentRegistry.Registration(name = "ok_component_builders", component = InvoiceView.class)
public class InvoiceViewComponentBuilder implements ComponentBuilderFactory<Application, InvoiceViewComponent, InvoiceViewModule> {

    public ComponentBuilder createInvoiceViewProvider(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<InvoiceViewComponent, InvoiceViewModule>() {

            public InvoiceViewComponent getComponent() {
                return DaggerInvoiceViewComponent.builder().setModule(getModule()).build();
            }

            public InvoiceViewModule getModule() {
                // If the Application has been garbage-collected, get() returns null and the module
                // is built with null.
                return new InvoiceViewModule(applicationRef.get());
            }
        };
    }
}
