/*
 * Builds the AccountBizComponent that injects AccountServiceImpl2. Given an AccountBizModule,
 * initialize chains an application provider into a Retrofit provider and that into an AppAuthApi
 * provider. It also adds an AccountInfo provider and hands both of the last providers to a members
 * injector, which inject applies to each instance.
 */
package me.ele.account.biz;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AccountInfo;
import me.ele.account.biz.api.AppAuthApi;
import retrofit2.Retrofit;

public final class OAuthBizComponentImpl implements AccountBizComponent {
  private Provider<Application> app;
  private Provider<Retrofit> retrofit;
  private Provider<AppAuthApi> appAuthApi;
  private Provider<AccountInfo> accountInfo;
  private MembersInjector<AccountServiceImpl2> injector;

  private OAuthBizComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }


  /**
   * retrofit is built from this.app, so the app line must run first; appAuthApi likewise captures
   * retrofit, so its line comes after.
   */
  private void initialize(final Builder builder) {
    this.app = ApplicationFactory.create(builder.module);
    this.retrofit = RetrofitModuleFactory.create(builder.module, this.app);
    this.appAuthApi = ApiServiceFactory.create(builder.module, retrofit);
    this.accountInfo = ContextFactory.create(builder.module);
    // Only providers are passed; the AppAuthApi and AccountInfo themselves are not fetched here.
    this.injector = AccountServiceImpl2MembersInjector.create(appAuthApi, accountInfo);
  }


  @Override
  public void inject(AccountServiceImpl2 accountService) {
    injector.injectMembers(accountService);
  }

  public static final class Builder {
    private AccountBizModule module;


    private Builder() {
    }

    /**
     * Throws IllegalStateException when no module was set; since setModule rejects null, build
     * never holds a null module that was set on purpose.
     */
    public AccountBizComponent build() {
      if (module == null) {
        throw new IllegalStateException("oAuthBizImpl_DaggerModule must be set");
      }
      return new OAuthBizComponentImpl(this);
    }

    public Builder setModule(AccountBizModule module) {
      if (module == null) {
        throw new NullPointerException("oAuthBizImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
