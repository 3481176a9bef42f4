/*
 * Registers, for OrderRateActivity, a factory whose builders create an OrderRateModule from a
 * weakly held Activity and build the component with it. Each build call makes a new module,
 * reading the Activity from the reference only at that point.
 */
package me.ele.order.ui.rate;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = OrderRateActivity.class)
public class OrderRateComponentBuilderFactory implements ComponentBuilderFactory<Activity, OrderRateComponent, OrderRateModule> {
    @Override
    public ComponentBuilder create(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<OrderRateComponent, OrderRateModule>() {
            @Override
            public OrderRateComponent build() {
                return OrderRateActivityComponent.builder()
                        .setModule(createModule())
                        .build();
            }

            @Override
            public OrderRateModule createModule() {
                // A collected Activity makes get() return null, which is then passed on to the
                // module.
                return new OrderRateModule(activityRef.get());
            }
        };
    }
}
