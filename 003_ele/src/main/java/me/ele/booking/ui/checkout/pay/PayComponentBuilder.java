/*
 * Registered under "ok_component_builders" for `CheckoutPayController`. It hands out a
 * `ComponentBuilder` that makes a `PayModule` from the weakly held application and builds a
 * `PayComponent` with it.
 */
package me.ele.booking.ui.checkout.pay;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = CheckoutPayController.class)
public class PayComponentBuilder implements ComponentBuilderFactory<Application, PayComponent, PayModule> {

    @Override
    public ComponentBuilder newComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<PayComponent, PayModule>() {
            @Override
            public PayComponent buildComponent() {
                // Passes the result of `createModule`, so each build gets a new `PayModule` and
                // with it a new `ServiceLocator`.
                return ((DirectPayHelperComponent) null)
                        .builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public PayModule createModule() {
                // `WeakReference.get` returns null once the application is collected; the
                // reference is read at each call, not once.
                return new PayModule(applicationRef.get());
            }

        };
    }

}
