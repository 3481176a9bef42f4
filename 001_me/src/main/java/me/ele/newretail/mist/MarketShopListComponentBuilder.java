/*
 * Registers a builder that turns a weak application reference into a ComponentModule. Its
 * component() and module() build a new object on every call. component() passes a fresh
 * ServiceModule to the generated injector builder.
 */
package me.ele.newretail.mist;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = MarketShopListViewHolder.class, module = "ok_component_builders")
public class MarketShopListComponentBuilder implements me.ele.component2.ComponentBuilder<Application, MarketShopListComponent, ServiceModule> {

  @Override
  public ComponentModule build(final WeakReference<Application> appRef) {
    return new ComponentModule() {
      public MarketShopListComponent buildComponent() {
        return DaggerMarketShopListViewHolderInjector.builder()
                .setModule(buildModule())
                .build();
      }

      public ServiceModule buildModule() {
        // The weak reference is read each time a module is built, not when build() runs. If the
        // Application has already been collected, null is what reaches ServiceModule.
        return new ServiceModule(appRef.get());
      }

      @Override
      public Object component() {
        return buildComponent();
      }

      @Override
      public Object module() {
        return buildModule();
      }
    };
  }
}
