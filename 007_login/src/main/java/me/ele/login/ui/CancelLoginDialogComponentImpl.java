/*
 * Injects a CancelLoginDialog with a CancelLoginPopupApi taken from a LoginApiModule. initialize
 * chains three providers, application into the aa object into the API, so each step's provider
 * feeds the next; the builder refuses to build without a module.
 */
package me.ele.login.ui;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.api.CancelLoginPopupApi;

import retrofit2.aa;

public final class CancelLoginDialogComponentImpl implements CancelLoginDialogComponent {
  private MembersInjector<CancelLoginDialog> injector;

  private Provider<Application> application;

  private Provider<aa> retrofit;

  private Provider<CancelLoginPopupApi> loginApi;

  private CancelLoginDialogComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters: retrofit needs application and loginApi needs retrofit, so each must be
    // assigned before the next create call reads it.
    this.application = ApiApplicationFactory.create(builder.module);

    this.retrofit = ApiRetrofitFactory.create(builder.module, application);

    this.loginApi = LoginApiFactory.create(builder.module, retrofit);

    // Only the API provider reaches the dialog; application and retrofit are read through it.
    this.injector = CancelLoginDialogMembersInjector.create(loginApi);
  }

  @Override
  public void inject(CancelLoginDialog activity) {
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private LoginApiModule module;

    private Builder() {}

    /**
     * Throws IllegalStateException if no module was set.
     */
    public CancelLoginDialogComponent build() {
      if (module == null) {
        throw new IllegalStateException("cancelLoginDialog_DaggerModule must be set");
      }
      return new CancelLoginDialogComponentImpl(this);
    }

    /**
     * Null is refused with NullPointerException.
     */
    public Builder setModule(LoginApiModule module) {
      if (module == null) {
        throw new NullPointerException("cancelLoginDialog_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
