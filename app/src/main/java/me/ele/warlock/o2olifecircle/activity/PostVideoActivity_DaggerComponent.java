/*
 * Dagger component for PostVideoActivity, built from PostVideoActivity_DaggerModule and registered
 * under ok_components.
 */
package me.ele.warlock.o2olifecircle.activity;

import dagger.Component;

import me.ele.ok.annotation.component.OKComponentMarker;
import me.ele.rc.RegistryModule;

@Component(modules = PostVideoActivity_DaggerModule.class)
@OKComponentMarker
@RegistryModule(module = "ok_components", classKey = PostVideoActivity.class)
public interface PostVideoActivity_DaggerComponent {
  /**
   * Fills the activity's injectable fields from the module's bindings.
   */
  void inject(PostVideoActivity postVideoActivity);
}
