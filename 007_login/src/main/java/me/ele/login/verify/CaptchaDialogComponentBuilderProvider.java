/*
 * Registered for CaptchaDialog, it returns a builder that makes a CaptchaDialogComponent from a
 * CaptchaModule around the application held in the weak reference.
 */
package me.ele.login.verify;

import android.app.Application;

import java.lang.ref.WeakReference;

import me.ele.ComponentBuilder;
import me.ele.ComponentBuilderFactory;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(target = CaptchaDialog.class, name = "ok_component_builders")
public class CaptchaDialogComponentBuilderProvider implements ComponentBuilderFactory<Application, CaptchaDialogComponent, CaptchaModule> {

  @Override
  public ComponentBuilder createBuilder(final WeakReference<Application> ref) {

    // Every build makes a fresh module and component; a cleared reference gives the module a null
    // application.
    return new ComponentBuilder<CaptchaDialogComponent, CaptchaModule>() {
      @Override
      public CaptchaDialogComponent build() {
        return CaptchaDialogComponentImpl.builder().setModule(createModule()).build();
      }

      @Override
      public CaptchaModule createModule() {
        return new CaptchaModule(ref.get());
      }
    };
  }
}
