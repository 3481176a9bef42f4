/*
 * Registers, under the component-builders key for CheckoutActivity, a factory that returns a
 * ComponentBuilder holding the Activity weakly. Each createComponent call makes a new
 * CheckoutActivityModule through createModule and builds a new generated Dagger component from it.
 */
package me.ele.booking.ui.checkout;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = CheckoutActivity.class)
public class CheckoutActivityComponentBuilder implements ComponentBuilderFactory<Activity, CheckoutActivityComponent, CheckoutActivityModule> {

    @Override
    public ComponentBuilder createBuilder(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<CheckoutActivityComponent, CheckoutActivityModule>() {

            @Override
            public CheckoutActivityComponent createComponent() {
                return DaggerCheckoutActivityComponent.builder().setModule(createModule()).build();
            }

            @Override
            public CheckoutActivityModule createModule() {
                // The weak reference is read only when a module is made; if the Activity is
                // already collected, null is passed to the module constructor.
                return new CheckoutActivityModule(activityRef.get());
            }
        };
    }
}
