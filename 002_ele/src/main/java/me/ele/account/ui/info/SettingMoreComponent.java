/*
 * Declares the activity-scoped component, registered under ok_components, that injects
 * SettingMoreActivity from SettingMoreModule.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = SettingMoreModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = SettingMoreActivity.class)
public interface SettingMoreComponent {
  void inject(SettingMoreActivity activity);
}
