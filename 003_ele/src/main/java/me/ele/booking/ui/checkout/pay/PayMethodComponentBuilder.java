/*
 * Registered under "ok_component_builders" for `PayMethodViewHolder`. It returns a builder that
 * makes a `PayMethodModule` from the weakly held application and passes it to
 * `PayMethodViewHolderComponent`'s builder to build the component.
 */
package me.ele.booking.ui.checkout.pay;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = PayMethodViewHolder.class)
public class PayMethodComponentBuilder implements ComponentBuilderFactory<Application, PayMethodComponent, PayMethodModule> {

    @Override
    public ComponentBuilder newComponentBuilder(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<PayMethodComponent, PayMethodModule>() {
            @Override
            public PayMethodComponent buildComponent() {
                // Every build makes a fresh module through `createModule`, so each component gets
                // its own registry.
                return PayMethodViewHolderComponent
                        .builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public PayMethodModule createModule() {
                // Reads the weak reference on each call; the value is null after the application
                // has been collected.
                return new PayMethodModule(applicationRef.get());
            }

        };
    }

}
