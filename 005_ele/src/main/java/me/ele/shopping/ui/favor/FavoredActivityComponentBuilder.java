/*
 * Factory registered under "ok_component_builders" that builds a FavoredActivityComponent for an
 * activity held through a weak reference. Each createComponent call builds a fresh module from the
 * referenced activity. The activity must therefore still be reachable at that moment, because a
 * cleared reference passes null into FavoredActivityModule.
 */
package me.ele.shopping.ui.favor;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = FavoredActivity.class)
public class FavoredActivityComponentBuilder
    implements ComponentBuilderFactory<Activity, FavoredActivityComponent, FavoredActivityModule> {
  @Override
  public ComponentBuilder createBuilder(WeakReference<Activity> reference) {
    final WeakReference<Activity> activity = reference;
    return new ComponentBuilder<FavoredActivityComponent, FavoredActivityModule>() {
      @Override
      public FavoredActivityComponent createComponent() {
        return FavoredActivityComponentImpl.builder().setModule(createModule()).build();
      }
      @Override
      public FavoredActivityModule createModule() {
        return new FavoredActivityModule(activity.get());
      }
    };
  }
}
