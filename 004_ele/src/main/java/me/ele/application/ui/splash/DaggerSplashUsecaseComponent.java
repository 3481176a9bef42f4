/*
 * Dagger-generated component that injects SplashDataImpl. The builder takes a SplashDataModule,
 * initialize creates a SplashFetcher provider from it, and inject hands each instance to the
 * injector built on that provider.
 */
package me.ele.application.ui.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.SplashFetcher;

public final class DaggerSplashUsecaseComponent implements SplashDataComponent {
  private Provider<SplashFetcher> fetcherProvider;

  private MembersInjector<SplashDataImpl> splashDataImplMembersInjector;

  private DaggerSplashUsecaseComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Created once in initialize and shared by every inject call on this component.
    this.fetcherProvider = FetcherFactory.create(builder.splashUsecase_DaggerModule);

    this.splashDataImplMembersInjector = SplashDataInjector.create(fetcherProvider);
  }

  @Override
  public void inject(SplashDataImpl data) {
    splashDataImplMembersInjector.injectMembers(data);
  }

  public static final class Builder {
    private SplashDataModule splashUsecase_DaggerModule;

    private Builder() {}

    public SplashDataComponent build() {
      // Calling build before setModule throws IllegalStateException; passing null to setModule
      // throws NullPointerException instead.
      if (splashUsecase_DaggerModule == null) {
        throw new IllegalStateException("splashUsecase_DaggerModule must be set");
      }
      return new DaggerSplashUsecaseComponent(this);
    }

    public Builder setModule(SplashDataModule module) {
      if (module == null) {
        throw new NullPointerException("splashUsecase_DaggerModule");
      }
      this.splashUsecase_DaggerModule = module;
      return this;
    }
  }
}
