/*
 * Injects a SendCodeController with a SendCodeService from a SendCodeModule. initialize links
 * three factories, application into aa into the service, so each get on the service provider walks
 * the chain back through the module. The builder needs a module first.
 */
package me.ele.login.verify;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.aa;

public final class SendCodeComponentImpl implements SendCodeComponent {
  private MembersInjector<SendCodeController> injector;

  private Provider<Application> application;

  private Provider<aa> retrofit;

  private Provider<SendCodeService> sendCodeService;

  private SendCodeComponentImpl(Builder builder) {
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
    this.application = SendCodeApplicationFactory.create(builder.module);

    this.retrofit = SendCodeRetrofitFactory.create(builder.module, application);

    this.sendCodeService = SendCodeServiceFactory.create(builder.module, retrofit);

    this.injector = SendCodeMembersInjector.create(sendCodeService);
  }

  @Override
  public void inject(SendCodeController activity) {
    // The parameter is a SendCodeController despite its name.
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private SendCodeModule module;

    private Builder() {}

    /**
     * Throws IllegalStateException when no module was set.
     */
    public SendCodeComponent build() {
      if (module == null) {
        throw new IllegalStateException("verificationHelper_DaggerModule must be set");
      }
      return new SendCodeComponentImpl(this);
    }

    public Builder setModule(SendCodeModule module) {
      if (module == null) {
        throw new NullPointerException("verificationHelper_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
