/*
 * Registers, under "ok_component_builders" for LoginCallbackBase, a factory of builders for the
 * SNS login callback component. Each builder's build() creates a fresh module and passes it to a
 * new Dagger component. The Application is taken from the weak reference only when createModule
 * runs, not when the builder is made.
 */
package me.ele.login.biz.callback;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(
    target = LoginCallbackBase.class,
    name = "ok_component_builders"
)
public class SnsLoginCallbackComponentBuilderProvider implements ComponentBuilderFactory<Application, SnsLoginCallbackComponent, SnsLoginCallbackModule> {
  @Override
  public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
    return new ComponentBuilder<SnsLoginCallbackComponent, SnsLoginCallbackModule>() {
          @Override public SnsLoginCallbackComponent build() {
              return DaggerSnsLoginCallbackComponent.builder()
                  .setModule(createModule())
                  .build();
          }

          @Override public SnsLoginCallbackModule createModule() {
              // The reference is read at this point, so the module gets whatever Application the
              // weak reference still holds then.
              return new SnsLoginCallbackModule(applicationRef.get());
          }
      };
  }
}
