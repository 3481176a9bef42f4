/*
 * Dagger component that injects LoginActivity from LoginActivityModule at activity scope,
 * registered in the ok_components group.
 */
package me.ele.login.ui;

import dagger.Component;

import me.ele.ActivityScope;
import me.ele.registry.ComponentRegistration;

@Component(
  modules = {
    LoginActivityModule.class
  }
)
@ActivityScope
@ComponentRegistration(group = "ok_components", target = LoginActivity.class)
public interface LoginActivityComponent {
  void inject(LoginActivity loginActivity);
}
