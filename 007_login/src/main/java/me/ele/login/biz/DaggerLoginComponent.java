/*
 * Wires LoginModule into a chain of unscoped providers and uses them to fill LoginBizImpl. The
 * Application provider feeds the aa provider, which feeds the five API providers. Those providers,
 * together with the UserService2 provider, go into one members injector. Because none of the
 * factories keeps its result, every get on a provider calls the matching LoginModule method again.
 * A component comes only from the nested builder, which requires a module.
 */
package me.ele.login.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.login.biz.api.AddressBindApi;
import me.ele.login.biz.api.LoginApi;
import me.ele.login.biz.api.LogoutApi;
import me.ele.login.biz.api.SnsBindApi;
import me.ele.login.biz.api.UserProfileApi;

import retrofit2.aa;

public final class DaggerLoginComponent implements LoginComponent {
  private Provider<Application> applicationProvider;
  private Provider<aa> retrofitProvider;
  private Provider<LoginApi> accountApiProvider;
  /**
   * Field names do not match their types: this field holds SnsBindApi, userApiProvider holds
   * UserProfileApi and locationApiProvider holds LogoutApi.
   */
  private Provider<SnsBindApi> loginApiProvider;
  private Provider<UserProfileApi> userApiProvider;
  private Provider<LogoutApi> locationApiProvider;
  private Provider<AddressBindApi> commonApiProvider;
  private Provider<UserService2> locationServiceProvider;
  private MembersInjector<LoginBizImpl> membersInjector;

  private DaggerLoginComponent(DaggerLoginComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DaggerLoginComponentBuilder builder() {
    return new DaggerLoginComponentBuilder();
  }

  /**
   * The order is required. Each create call receives providers built on earlier lines, so moving a
   * line above the one it depends on would pass null and trip the factory's assert, or leave a
   * null provider when assertions are off.
   */
  private void initialize(final DaggerLoginComponentBuilder builder) {

    this.applicationProvider = ApplicationFactory.create(builder.module);

    this.retrofitProvider =
        RetrofitFactory.create(builder.module, applicationProvider);

    this.accountApiProvider = AccountApiFactory.create(builder.module, retrofitProvider);

    this.loginApiProvider = LoginApiFactory.create(builder.module, retrofitProvider);

    this.userApiProvider = UserApiFactory.create(builder.module, retrofitProvider);

    this.locationApiProvider =
        LocationApiFactory.create(builder.module, retrofitProvider);

    this.commonApiProvider = CommonApiFactory.create(builder.module, retrofitProvider);

    this.locationServiceProvider = LocationServiceFactory.create(builder.module);

    // The injector keeps the API providers themselves but resolves the UserService2 provider at
    // injection time.
    this.membersInjector = LoginBizImplMembersInjector.create(accountApiProvider, loginApiProvider,
        userApiProvider, locationApiProvider, commonApiProvider, locationServiceProvider);
  }

  /**
   * Overwrites all six injected fields of the given LoginBizImpl. A null argument makes the
   * injector throw NullPointerException.
   */
  @Override
  public void inject(LoginBizImpl accountBizImpl) {
    membersInjector.injectMembers(accountBizImpl);
  }

  public static final class DaggerLoginComponentBuilder {
    private LoginModule module;

    private DaggerLoginComponentBuilder() {}

    /**
     * build fails with IllegalStateException unless setModule has been called first. There is no
     * default module.
     */
    public LoginComponent build() {
      if (module == null) {
        throw new IllegalStateException("accountBizImpl_DaggerModule must be set");
      }
      return new DaggerLoginComponent(this);
    }

    /**
     * Rejects null right away with NullPointerException. Calling it again replaces the previous
     * module, and it returns the builder for chaining.
     */
    public DaggerLoginComponentBuilder setModule(LoginModule module) {
      if (module == null) {
        throw new NullPointerException("accountBizImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
