/*
 * Wires HomeActivity's injected fields from one HomeModule2. The Builder takes the module, build
 * hands it to the private constructor, and initialize creates ten providers from module factories
 * before wrapping nine of them in a HomeActivityMembersInjector. The hongbao, skin and debug
 * providers are made from activityProvider as well as the module, so activityProvider has to be
 * created first. After construction, injectHomeActivity only passes the activity on to that
 * injector.
 */
package me.ele.application.ui.home;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.ActivityRouter2;
import me.ele.CartConfig;
import me.ele.LocationProvider;
import me.ele.UserService2;
import me.ele.application.biz.BizService;
import me.ele.application.push.DeviceBindService;

public final class HomeActivityComponent implements HomeActivityComponent2 {
  private Provider<Activity> activityProvider;

  private Provider<Boolean> hongbaoProvider;

  private Provider<Boolean> skinProvider;

  private Provider<Boolean> debugProvider;

  private Provider<UserService2> userServiceProvider;

  private Provider<ActivityRouter2> activityRouterProvider;

  private Provider<BizService> bizProvider;

  private Provider<CartConfig> cartConfigProvider;

  private Provider<LocationProvider> locationProvider;

  private Provider<DeviceBindService> pushProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  /**
   * Reached only through Builder.build, which has already rejected a missing module; the assert
   * checks only when assertions are enabled.
   */
  private HomeActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }
  
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Must stay first, because the next three factories take activityProvider as input and would
    // receive null if it were assigned later.
    this.activityProvider = ActivityFactory.create(builder.homeActivityModule);
    this.hongbaoProvider = AppFirstInstallFactory.create(builder.homeActivityModule, activityProvider);
    this.skinProvider = ResumeHomeOnceFactory.create(builder.homeActivityModule, activityProvider);
    this.debugProvider = ToTopFactory.create(builder.homeActivityModule, activityProvider);
    this.userServiceProvider = UserServiceFactory.create(builder.homeActivityModule);
    this.activityRouterProvider = ActivityRouterFactory.create(builder.homeActivityModule);
    this.bizProvider = BizFactory.create(builder.homeActivityModule);
    this.cartConfigProvider = CartConfigFactory.create(builder.homeActivityModule);
    this.locationProvider = LocationProviderFactory.create(builder.homeActivityModule);
    this.pushProvider = PushFactory.create(builder.homeActivityModule);
    // Dagger's no-op injector goes first, then the providers in the order create expects. The
    // three Boolean providers can be swapped without a compile error, so keep their order exactly.
    this.homeActivityMembersInjector =
        HomeActivityMembersInjector.create(
            MembersInjectors.noOp(),
            hongbaoProvider,     
            skinProvider,     
            debugProvider,     
            userServiceProvider,     
            activityRouterProvider,     
            bizProvider,     
            cartConfigProvider,     
            locationProvider,     
            pushProvider);
  }

  @Override
  public void injectHomeActivity(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  public static final class Builder {
    private HomeModule2 homeActivityModule;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when setHomeActivityModule was never called.
     */
    public HomeActivityComponent2 build() {
      if (homeActivityModule == null) {
        throw new IllegalStateException("homeActivity_DaggerModule must be set");
      }
      return new HomeActivityComponent(this);
    }

    /**
     * Rejects null here, so the failure shows up at the setter rather than later in build.
     */
    public Builder setHomeActivityModule(HomeModule2 homeActivityModule) {
      if (homeActivityModule == null) {
        throw new NullPointerException("homeActivity_DaggerModule");
      }
      this.homeActivityModule = homeActivityModule;
      return this;
    }
  }
}
