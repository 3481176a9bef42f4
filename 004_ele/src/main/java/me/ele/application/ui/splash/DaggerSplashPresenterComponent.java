/*
 * Dagger-generated component that injects SplashPresenterImpl. The builder must receive a
 * SplashModule. initialize turns that one module into an Activity provider and a SplashDataImpl
 * provider and passes both to SplashPresenterInjector, whose injector runs on each inject call.
 */
package me.ele.application.ui.splash;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DaggerSplashPresenterComponent implements SplashPresenterComponent {
  private Provider<Activity> activityProvider;

  private Provider<SplashDataImpl> splashDataProvider;

  private MembersInjector<SplashPresenterImpl> splashPresenterImplMembersInjector;

  private DaggerSplashPresenterComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Both providers are created from the same module object, and the injector built next receives
    // both.
    this.activityProvider = ActivityFactory.create(builder.splashPresenter_DaggerModule);

    this.splashDataProvider = SplashDataFactory.create(builder.splashPresenter_DaggerModule);

    this.splashPresenterImplMembersInjector =
        SplashPresenterInjector.create(activityProvider, splashDataProvider);
  }

  @Override
  public void inject(SplashPresenterImpl presenter) {
    splashPresenterImplMembersInjector.injectMembers(presenter);
  }

  public static final class Builder {
    private SplashModule splashPresenter_DaggerModule;

    private Builder() {}

    public SplashPresenterComponent build() {
      // build refuses to run without a module, and setModule separately rejects null, so a
      // non-null module must be set before build.
      if (splashPresenter_DaggerModule == null) {
        throw new IllegalStateException("splashPresenter_DaggerModule must be set");
      }
      return new DaggerSplashPresenterComponent(this);
    }

    public Builder setModule(SplashModule module) {
      if (module == null) {
        throw new NullPointerException("splashPresenter_DaggerModule");
      }
      this.splashPresenter_DaggerModule = module;
      return this;
    }
  }
}
