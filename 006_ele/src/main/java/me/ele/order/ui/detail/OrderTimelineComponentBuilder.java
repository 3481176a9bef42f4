/*
 * Registered under "ok_component_builders" for OrderTimelineActivity, this factory returns a
 * ComponentBuilder bound to a weakly held activity. buildComponent makes a fresh
 * OrderTimelineModule through buildModule and builds DaggerOrderTimelineComponent from it. Each
 * call therefore creates a new module and a new component.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(
        name = "ok_component_builders",
        target = OrderTimelineActivity.class
)
public class OrderTimelineComponentBuilder implements ComponentBuilderFactory<Activity, OrderTimelineComponent, OrderTimelineModule> {
    public OrderTimelineComponentBuilder() {
    }

    /**
     * Only the WeakReference is captured, so the builder does not keep the activity alive by
     * itself.
     */
    public ComponentBuilder createComponent(final WeakReference<Activity> activityRef) {
        return new ComponentBuilder<OrderTimelineComponent, OrderTimelineModule>() {
            public OrderTimelineModule buildModule() {
                // The reference is read when this runs; if the activity has been collected, the
                // module receives null.
                return new OrderTimelineModule((Activity) activityRef.get());
            }

            public OrderTimelineComponent buildComponent() {
                return DaggerOrderTimelineComponent.builder().setModule(this.buildModule()).build();
            }
        };
    }
}
