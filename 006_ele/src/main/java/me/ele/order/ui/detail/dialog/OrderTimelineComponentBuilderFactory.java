/*
 * Registers, under the builders key for OrderTimelineDialog, a factory that turns a weakly held
 * Application into a ComponentBuilder. Each build or getComponent call makes a new
 * OrderTimelineDialogModule from the referenced Application and passes it to the generated
 * component builder, so every call yields a fresh module and component.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(key = "ok_component_builders", target = OrderTimelineDialog.class)
public class OrderTimelineComponentBuilderFactory
    implements ComponentBuilderFactory<Application, OrderTimelineDialogComponent, OrderTimelineDialogModule> {

  @Override
  public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
    return new ComponentBuilder<OrderTimelineDialogComponent, OrderTimelineDialogModule>() {
      public Object getModule() {
        return createModule();
      }

      public Object getComponent() {
        return build();
      }

      @Override
      public OrderTimelineDialogComponent build() {
        return DaggerOrderTimelineDialogComponent
            .builder()
            .setOrderTimelineModule(createModule())
            .build();
      }

      @Override
      public OrderTimelineDialogModule createModule() {
        // The weak reference may already be cleared, and then the module is built with a null
        // Application.
        Application application = applicationRef.get();
        return new OrderTimelineDialogModule(application);
      }
    };
  }

}
