/*
 * Builds the injector for UpdatePasswordByMobileActivity from an UpdatePasswordByMobileModule set
 * on its Builder. initialize() wraps the module in a user-service factory and an account-service
 * factory. It passes both, with a no-op parent injector, to
 * UpdatePasswordByMobileActivityMembersInjector, and inject() simply delegates to that injector.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.account.biz.AccountService;
import me.ele.base.ui.BaseActionBarActivity;

public final class DaggerUpdatePasswordByMobileComponent implements UpdatePasswordByMobileComponent {
  private Provider<UserService> userServiceProvider;

  private Provider<AccountService> bizProvider;

  private MembersInjector<UpdatePasswordByMobileActivity> membersInjector;

  private DaggerUpdatePasswordByMobileComponent(Builder builder) {
    // This assert only runs when assertions are enabled. builder() is the only public route to a
    // Builder, so the argument comes from build().
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.userServiceProvider = UpdatePasswordByMobileUserServiceFactory.create(builder.module);

    this.bizProvider = UpdatePasswordByMobileBizFactory.create(builder.module);

    this.membersInjector =
        UpdatePasswordByMobileActivityMembersInjector.create(
            MembersInjectors.<BaseActionBarActivity>noOp(), userServiceProvider, bizProvider);
  }

  @Override
  public void inject(UpdatePasswordByMobileActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private UpdatePasswordByMobileModule module;

    private Builder() {}

    /**
     * Fails fast with IllegalStateException when setModule() was never called, because
     * initialize() reads builder.module for both factories.
     */
    public UpdatePasswordByMobileComponent build() {
      if (module == null) {
        throw new IllegalStateException("updatePasswordByMobileActivity_DaggerModule must be set");
      }
      return new DaggerUpdatePasswordByMobileComponent(this);
    }

    /**
     * Rejects null up front with NullPointerException. It returns the same Builder so calls can be
     * chained into build().
     */
    public Builder setModule(UpdatePasswordByMobileModule module) {
      if (module == null) {
        throw new NullPointerException("updatePasswordByMobileActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
