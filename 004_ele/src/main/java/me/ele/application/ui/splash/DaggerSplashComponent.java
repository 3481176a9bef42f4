/*
 * Dagger-generated component that injects SplashActivity. The builder demands a
 * SplashActivityModule, and initialize wraps it in a SplashPresenterFactory. inject runs a members
 * injector that skips base-class injection and then sets the presenter field.
 */
package me.ele.application.ui.splash;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerSplashComponent implements SplashComponent {
  private Provider<SplashPresenterImpl> presenterProvider;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private DaggerSplashComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // No caching wrapper is applied, so each injection calls providePresenter on the module again.
    this.presenterProvider = SplashPresenterFactory.create(builder.splashActivity_DaggerModule);

    this.splashActivityMembersInjector =
        SplashActivityMembersInjector.create(
            MembersInjectors.<me.ele.base.ui.BaseActivity>noOp(), presenterProvider);
  }

  @Override
  public void inject(SplashActivity activity) {
    splashActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private SplashActivityModule splashActivity_DaggerModule;

    private Builder() {}

    public SplashComponent build() {
      // Failing here keeps initialize from building a factory around a null module.
      if (splashActivity_DaggerModule == null) {
        throw new IllegalStateException("splashActivity_DaggerModule must be set");
      }
      return new DaggerSplashComponent(this);
    }

    public Builder setModule(SplashActivityModule module) {
      if (module == null) {
        throw new NullPointerException("splashActivity_DaggerModule");
      }
      this.splashActivity_DaggerModule = module;
      return this;
    }
  }
}
