/*
 * Registered in the ok_component_builders group for OrderActionAdapter, this factory returns a
 * ComponentBuilder that holds the Application only through a weak reference. On each call it makes
 * a new ActionAdapterModule from that Application and builds the component through
 * OrderActionHandlerComponent's builder with that module. getModule and getComponent also build
 * new instances on every call; nothing is cached.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", owner = OrderActionAdapter.class)
public class ActionAdapterComponentBuilderFactory implements ComponentBuilderFactory<Application, ActionAdapterComponent, ActionAdapterModule> {
  @Override
  public ComponentBuilder createBuilder(final WeakReference<Application> application) {
    return new ComponentBuilder<ActionAdapterComponent, ActionAdapterModule>() {
      @Override
      public ActionAdapterComponent buildComponent() {
        return OrderActionHandlerComponent.builder().module(buildModule()).build();
      }

      @Override
      public ActionAdapterModule buildModule() {
        return new ActionAdapterModule(application.get());
      }

      @Override
      public Object getModule() {
        return buildModule();
      }

      @Override
      public Object getComponent() {
        return buildComponent();
      }
    };
  }
}
