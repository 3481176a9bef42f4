/*
 * Builds the launch-ad component by hand. The builder requires a LaunchAdModule, and initialize
 * wraps it in LaunchAdServiceFactory and feeds that provider to LaunchAdServiceMembersInjector.
 * inject() then fills a proxy's service field through that injector.
 */
package me.ele.marketing.biz.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchAdComponentImpl
        implements LaunchAdComponent {
  private Provider<MarketingBizService> serviceProvider;

  private MembersInjector<LaunchAdServiceProxy> serviceInjector;

  private LaunchAdComponentImpl(LaunchAdComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static LaunchAdComponentBuilder builder() {
    return new LaunchAdComponentBuilder();
  }

  /**
   * The service provider must be created before the injector, which takes it as its only argument.
   */
  private void initialize(final LaunchAdComponentBuilder builder) {

    this.serviceProvider = LaunchAdServiceFactory.create(builder.module);

    this.serviceInjector = LaunchAdServiceMembersInjector.create(serviceProvider);
  }

  @Override
  public void inject(LaunchAdServiceProxy serviceProxy) {
    serviceInjector.injectMembers(serviceProxy);
  }

  public static final class LaunchAdComponentBuilder {
    private LaunchAdModule module;

    private LaunchAdComponentBuilder() {}

    /**
     * Throws IllegalStateException if setModule was not called; setModule itself rejects null with
     * NullPointerException.
     */
    public LaunchAdComponent build() {
      if (module == null) {
        throw new IllegalStateException("launchAdServiceImpl_DaggerModule must be set");
      }
      return new LaunchAdComponentImpl(this);
    }

    public LaunchAdComponentBuilder setModule(LaunchAdModule module) {
      if (module == null) {
        throw new NullPointerException("launchAdServiceImpl_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
