/*
 * Registered builder factory that turns a weak reference to the Application into an
 * OrderConfirmViewComponent, creating a fresh OrderConfirmViewModule on each buildComponent call.
 */
package me.ele.booking.ui.checkout;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = OrderConfirmView.class)
public class OrderConfirmViewComponentBuilder
    implements ComponentBuilderFactory<Application, OrderConfirmViewComponent, OrderConfirmViewModule> {

  @Override
  public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
    return new ComponentBuilder<OrderConfirmViewComponent, OrderConfirmViewModule>() {
      @Override
      public OrderConfirmViewComponent buildComponent() {
        return DaggerOrderConfirmViewComponent.builder().setModule(createModule()).build();
      }

      @Override
      public OrderConfirmViewModule createModule() {
        // The weak reference is read only when a module is built; if the Application has already
        // been collected, the module receives null.
        return new OrderConfirmViewModule(applicationRef.get());
      }
    };
  }
}
