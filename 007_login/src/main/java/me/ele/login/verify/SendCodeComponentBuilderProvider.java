/*
 * Registered for SendCodeController, it returns a builder that makes a SendCodeComponent from a
 * SendCodeModule around the application held in the weak reference.
 */
package me.ele.login.verify;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = SendCodeController.class, name = "ok_component_builders")
public class SendCodeComponentBuilderProvider implements ComponentBuilderFactory<Application, SendCodeComponent, SendCodeModule> {

  @Override
  public ComponentBuilder createBuilder(final WeakReference<Application> ref) {

    // Every build makes a fresh module and component; a cleared reference gives the module a null
    // application.
    return new ComponentBuilder<SendCodeComponent, SendCodeModule>() {
      @Override
      public SendCodeComponent build() {
        return SendCodeComponentImpl.builder().setModule(createModule()).build();
      }

      @Override
      public SendCodeModule createModule() {
        return new SendCodeModule(ref.get());
      }
    };
  }
}
