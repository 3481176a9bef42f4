/*
 * Registers a factory that takes a weak reference to the Application and returns a
 * ComponentBuilder for the popup dialog's component. Each build makes a fresh
 * CheckoutPopupDialogModule from the application and passes it to the generated
 * DaggerCheckoutPopupDialogComponent builder.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
    category = "ok_component_builders",
    target = CheckoutPopupDialog.class
)
public class CheckoutPopupDialogComponentBuilder implements ComponentBuilderFactory<Application, CheckoutPopupDialogComponent, CheckoutPopupDialogModule> {

    @Override
    public ComponentBuilder newComponentBuilder(final WeakReference<Application> weakApplication) {
        return new ComponentBuilder<CheckoutPopupDialogComponent, CheckoutPopupDialogModule>() {
            @Override
            public CheckoutPopupDialogComponent buildComponent() {
                return DaggerCheckoutPopupDialogComponent.builder().setModule(buildModule()).build();
            }

            @Override
            public CheckoutPopupDialogModule buildModule() {
                // The application is read from the weak reference only at build time, so this
                // builder never holds it strongly.
                return new CheckoutPopupDialogModule(weakApplication.get());
            }

            @Override
            public Object getModule() {
                // getModule and getComponent build new instances on every call instead of
                // returning a stored one.
                return buildModule();
            }

            @Override
            public Object getComponent() {
                return buildComponent();
            }
        };
    }

}
