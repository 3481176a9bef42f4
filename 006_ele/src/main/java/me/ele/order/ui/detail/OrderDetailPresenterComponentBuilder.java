/*
 * Registered under "ok_component_builders" for OrderDetailPresenter, it returns builders that wrap
 * the Application in a new OrderDetailPresenterModule and pass it to the
 * DaggerOrderPromotionComponent builder.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = OrderDetailPresenter.class)
public class OrderDetailPresenterComponentBuilder
        implements ComponentBuilderFactory<Application, OrderDetailPresenterComponent, OrderDetailPresenterModule> {
	public ComponentBuilder createComponent(final WeakReference<Application> applicationRef) {
		return new ComponentBuilder<OrderDetailPresenterComponent, OrderDetailPresenterModule>() {
			@Override
			public OrderDetailPresenterComponent build() {
				return DaggerOrderPromotionComponent.builder().setModule(this.createModule()).build();
			}

			@Override
			public OrderDetailPresenterModule createModule() {
				// Each call builds a fresh module; the weak reference does not retain the
				// Application, so a cleared reference yields a module built from null.
				return new OrderDetailPresenterModule(applicationRef.get());
			}
		};
	}
}
