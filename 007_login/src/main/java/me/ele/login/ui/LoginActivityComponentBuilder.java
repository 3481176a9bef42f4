/*
 * Registered builder factory for LoginActivity that turns a weak reference to an activity into a
 * ComponentBuilder able to make a LoginActivityModule and a LoginActivityComponent.
 */
package me.ele.login.ui;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "ok_component_builders", target = LoginActivity.class)
public class LoginActivityComponentBuilder
    implements ComponentBuilderFactory<Activity, LoginActivityComponent, LoginActivityModule> {
  @Override
  public ComponentBuilder createBuilder(final WeakReference<Activity> reference) {
    return new ComponentBuilder<LoginActivityComponent, LoginActivityModule>() {
      @Override
      public LoginActivityModule newModule() {
        // The weak reference is read only when a module is needed, not when the builder is
        // created.
        return new me.ele.login.ui.LoginActivityModule(reference.get());
      }

      @Override
      public LoginActivityComponent newComponent() {
        // Each call makes a new module and a new component; nothing is cached between calls.
        return me.ele.login.ui.LoginActivityComponentImpl.builder().setModule(newModule()).build();
      }
    };
  }
}
