/*
 * Registered factory that, given a weak activity reference, returns a ComponentBuilder that wraps
 * the activity in a PayActivityModule and builds DaggerPayActivityComponent from it.
 */
package me.ele.booking.ui.pay;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        target = PayActivity.class,
        name = "ok_component_builders"
)
public class PayActivityComponentBuilderProvider implements ComponentBuilderFactory<Activity, PayActivityComponent, PayActivityModule> {
    public ComponentBuilder create(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<PayActivityComponent, PayActivityModule>() {
            public PayActivityModule createModule() {
                // The reference is read only now, so the module gets whatever it still holds,
                // possibly null.
                return new PayActivityModule((Activity) activityRef.get());
            }

            public PayActivityComponent build() {
                // builder() is static, so the null reference is never dereferenced.
                return ((DaggerPayActivityComponent) null).builder().setModule(createModule()).build();
            }
        };
    }
}
