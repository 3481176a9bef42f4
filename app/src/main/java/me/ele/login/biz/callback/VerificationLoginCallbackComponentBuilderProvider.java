/*
 * Registers, under "ok_component_builders" for VerificationLoginCallback, a factory of builders
 * for the verification login callback component. Every build() makes a new module and a new Dagger
 * component from it. The Application is read from the weak reference only when createModule is
 * called.
 */
package me.ele.login.biz.callback;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.rc.ComponentRegistration;

@ComponentRegistration(
    target = VerificationLoginCallback.class,
    name = "ok_component_builders"
)
public class VerificationLoginCallbackComponentBuilderProvider implements ComponentBuilderFactory<Application, VerificationLoginCallbackComponent, VerificationLoginCallbackModule> {
  @Override
  public ComponentBuilder createBuilder(final WeakReference<Application> applicationRef) {
    return new ComponentBuilder<VerificationLoginCallbackComponent, VerificationLoginCallbackModule>() {
          @Override public VerificationLoginCallbackComponent build() {
              return DaggerVerificationLoginCallbackComponent.builder()
                  .setModule(createModule())
                  .build();
          }

          @Override public VerificationLoginCallbackModule createModule() {
              // The Application comes from the weak reference at this call, not from when
              // createBuilder ran.
              return new VerificationLoginCallbackModule(applicationRef.get());
          }
      };
  }
}
