/*
 * Supplies, under the "ok_component_builders" registration, a ComponentBuilder that turns an
 * application reference into a LoginComponent. The component is built through DaggerLoginComponent
 * with a fresh LoginModule.
 */
package me.ele.login.biz;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(name = "ok_component_builders", target = LoginBizImpl.class)
public class LoginComponentBuilder
    implements ComponentBuilderFactory<Application, LoginComponent, LoginModule> {

  @Override
  public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
    return new ComponentBuilder<LoginComponent, LoginModule>() {
      @Override
      public LoginComponent build() {
        return DaggerLoginComponent.builder().setModule(createModule()).build();
      }

      @Override
      public LoginModule createModule() {
        // Reads the weak reference only when a module is created. If the Application has been
        // collected by then, get returns null and that null is passed to LoginModule.
        return new LoginModule(applicationRef.get());
      }
    };
  }
}
