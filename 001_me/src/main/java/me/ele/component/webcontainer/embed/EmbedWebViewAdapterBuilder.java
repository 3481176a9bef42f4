/*
 * Registers, under EmbedWebViewAdapter in ok_component_builders, a builder that returns a
 * ComponentModule for one weakly held activity. Its module() call and its component() call each
 * create a new EmbedModule from that activity, so a component never shares the module instance
 * returned by module().
 */
package me.ele.component.webcontainer.embed;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = EmbedWebViewAdapter.class, module = "ok_component_builders")
public class EmbedWebViewAdapterBuilder implements ComponentBuilder<Activity, EmbedComponent, EmbedModule> {
  @Override
  public ComponentModule build(final WeakReference<Activity> activity) {
    return new ComponentModule<EmbedComponent, EmbedModule>() {
      @Override
      public EmbedComponent component() {
        return buildComponent();
      }

      @Override
      public EmbedModule module() {
        return createModule();
      }

      public EmbedComponent buildComponent() {
        // The component gets its own fresh module from createModule, so it does not reuse the
        // module returned by module().
        return DaggerEmbedComponent.builder().module(createModule()).build();
      }

      public EmbedModule createModule() {
        // The activity is read only when a module is created, and get() returns null if the
        // activity has already been collected.
        return new EmbedModule(activity.get());
      }
    };
  }
}
