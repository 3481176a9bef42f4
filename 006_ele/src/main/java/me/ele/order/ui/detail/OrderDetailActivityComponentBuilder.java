/*
 * Registered under "ok_component_builders" for OrderDetailActivity, it hands out builders whose
 * build() wraps the activity in a new OrderDetailModule and builds an OrderDetailComponent from
 * it.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = OrderDetailActivity.class)
public class OrderDetailActivityComponentBuilder
        implements ComponentBuilderFactory<Activity, OrderDetailComponent, OrderDetailModule> {
	public ComponentBuilder createComponent(final WeakReference<Activity> activityRef) {
		return new ComponentBuilder<OrderDetailComponent, OrderDetailModule>() {
			public OrderDetailComponent build() {
				return DaggerOrderDetailComponent.builder().setModule(this.createModule()).build();
			}

			public OrderDetailModule createModule() {
				// The weak reference does not keep the activity alive; if the activity was already
				// collected, the module is given null.
				return new OrderDetailModule((Activity)activityRef.get());
			}
		};
	}
}
