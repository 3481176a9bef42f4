/*
 * Dagger component registered under "ok_components" for FavoredActivity; its single inject method
 * fills the activity's fields from FavoredActivityModule.
 */
package me.ele.shopping.ui.favor;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@ActivityScope
@Component(modules = FavoredActivityModule.class)
@ComponentRegistration(name = "ok_components", target = FavoredActivity.class)
public interface FavoredActivityComponent {

  void inject(FavoredActivity activity);
}
