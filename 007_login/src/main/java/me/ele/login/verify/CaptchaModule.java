/*
 * Supplies the Application, the aa object and the CaptchaService for the captcha dialog component,
 * each through the ServiceLocator made from the given application.
 */
package me.ele.login.verify;

import android.app.Application;

import dagger.Provides;
import dagger.internal.Factory;

import me.ele.MethodLookup;
import me.ele.PrismHelper;
import me.ele.ServiceLocator;

import retrofit2.aa;

@dagger.Module
public class CaptchaModule {
  protected final ServiceLocator prism;

  public CaptchaModule(Application app) {
    this.prism = ServiceLocator.of(app);
  }

  @Provides
  public Application provideApplication() {
    // Returns the registry's application, not the one passed to the constructor; the cast throws
    // ClassCastException if the registry holds another type.
    return (Application) prism.getRegistry().getApplication();
  }

  @Provides
  public aa provideRetrofit(final Application application) {
    // Requests the entry keyed retrofit2.Prism, handing the registry a factory that calls
    // PrismHelper.create with the application.
    return (aa) prism.getRegistry().getOrCreate("retrofit2.Prism", new Factory<aa>() {

      @Override
      public aa get() {
        return PrismHelper.create(application);
      }

    });
  }

  @Provides
  public CaptchaService provideCaptchaService(final aa retrofit) {
    // The lookup is found on each call, outside the factory, and the factory then invokes it with
    // retrofit; the result is cast to CaptchaService.
    final MethodLookup lookup = MethodLookup.find(this, new Class[]{aa.class});
    return (CaptchaService) prism.getRegistry().getOrCreate(new Factory<CaptchaService>() {

      @Override
      public CaptchaService get() {
        return (CaptchaService) PrismHelper.invoke(lookup, retrofit);
      }
    });
  }
}
