/*
 * Registered under "ok_component_builders" for OrderDetailNoticeView, it returns builders whose
 * build() makes a new module through createModule and passes it to the
 * DaggerOrderDetailNoticeComponent builder.
 */
package me.ele.order.ui.detail;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = OrderDetailNoticeView.class)
public class OrderDetailNoticeViewComponentBuilder
        implements ComponentBuilderFactory<Application, OrderDetailNoticeViewComponent, OrderDetailNoticeModule> {
    public ComponentBuilder createComponent(final WeakReference<Application> applicationRef) {
        return new ComponentBuilder<OrderDetailNoticeViewComponent, OrderDetailNoticeModule>() {
            @Override
            public OrderDetailNoticeViewComponent build() {
                return DaggerOrderDetailNoticeComponent.builder().setModule(this.createModule()).build();
            }

            @Override
            public OrderDetailNoticeModule createModule() {
                // The weak reference does not keep the Application reachable; if it has been
                // cleared, the module is given null and so is ServiceLocator.of.
                return new OrderDetailNoticeModule(applicationRef.get());
            }
        };
    }
}
