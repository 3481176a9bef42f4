/*
 * Declares the activity-scoped component, registered under ok_components, that injects
 * UpdatePasswordByMobileActivity from UpdatePasswordByMobileModule.
 */
package me.ele.account.ui.info;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(modules = UpdatePasswordByMobileModule.class)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = UpdatePasswordByMobileActivity.class)
public interface UpdatePasswordByMobileComponent {
  void inject(UpdatePasswordByMobileActivity activity);
}
