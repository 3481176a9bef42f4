/*
 * Injects a CaptchaDialog with a CaptchaService from a CaptchaModule. initialize links three
 * factories, application into aa into the service, so each get on the service provider walks the
 * chain back through the module. The builder needs a module first.
 */
package me.ele.login.verify;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.aa;

public final class CaptchaDialogComponentImpl implements CaptchaDialogComponent {
  private MembersInjector<CaptchaDialog> injector;

  private Provider<Application> application;

  private Provider<aa> retrofit;

  private Provider<CaptchaService> captchaService;

  private CaptchaDialogComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned in dependency order; the retrofit and service factories hold the provider made on
    // the line above.
    this.application = CaptchaApplicationFactory.create(builder.module);

    this.retrofit = CaptchaRetrofitFactory.create(builder.module, application);

    this.captchaService = CaptchaServiceFactory.create(builder.module, retrofit);

    this.injector = CaptchaDialogMembersInjector.create(captchaService);
  }

  @Override
  public void inject(CaptchaDialog activity) {
    // The parameter is a CaptchaDialog despite its name.
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private CaptchaModule module;

    private Builder() {}

    /**
     * Throws IllegalStateException when no module was set.
     */
    public CaptchaDialogComponent build() {
      if (module == null) {
        throw new IllegalStateException("imageCaptchaDialog_DaggerModule must be set");
      }
      return new CaptchaDialogComponentImpl(this);
    }

    public Builder setModule(CaptchaModule module) {
      if (module == null) {
        throw new NullPointerException("imageCaptchaDialog_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
