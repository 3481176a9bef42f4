/*
 * Registers, for DynamicComponentsBizImpl, a factory whose builder makes a module from the weakly
 * held Application and builds the Dagger component from it.
 */
package me.ele.shopping.dynamiccomponents.biz.impl;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", type = DynamicComponentsBizImpl.class)
public class DynamicComponentsBizProviderFactory implements
    ComponentBuilderFactory<Application, DynamicComponentsBizComponent, DynamicComponentsBizModule> {

  @Override
  public ComponentBuilder createProvider(final WeakReference<Application> application) {
    return new ComponentBuilder<DynamicComponentsBizComponent, DynamicComponentsBizModule>() {
      @Override
      public DynamicComponentsBizComponent buildComponent() {
        // Each build calls createBuilder, so every component gets a new module instance.
        return DaggerDynamicComponentsBizComponent.builder().setModule(createBuilder()).build();
      }

      @Override
      public DynamicComponentsBizModule createBuilder() {
        // The Application is read from the weak reference only now, so the module receives null if
        // it has been collected.
        return new DynamicComponentsBizModule(application.get());
      }
    };
  }
}
