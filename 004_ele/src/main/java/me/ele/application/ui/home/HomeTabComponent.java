/*
 * Dagger component that injects HomeTab. The Builder takes a HomeTabModule, and initialize wraps
 * the BaseFactory provider for BadgeManager in a HomeTabMembersInjector. injectHomeTab runs that
 * injector on the given view. setHomeTabModule must be called before build.
 */
package me.ele.application.ui.home;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.base.BadgeManager;

public final class HomeTabComponent implements HomeTabComponent2 {
  private Provider<BadgeManager> baseProvider;

  private MembersInjector<HomeTab> homeTabMembersInjector;

  private HomeTabComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The BadgeManager provider is created from the module given to the Builder.
    this.baseProvider = BaseFactory.create(builder.homeTabModule);
    // Dagger's no-op injector comes first, followed by the single BadgeManager provider.
    this.homeTabMembersInjector =
        HomeTabMembersInjector.create(
            MembersInjectors.noOp(),
            baseProvider);
  }

  @Override
  public void injectHomeTab(HomeTab homeTab) {
    homeTabMembersInjector.injectMembers(homeTab);
  }

  public static final class Builder {
    private HomeTabModule homeTabModule;

    private Builder() {
    }

    /**
     * Fails with IllegalStateException when no module was set.
     */
    public HomeTabComponent2 build() {
      if (homeTabModule == null) {
        throw new IllegalStateException("homeTab_DaggerModule must be set");
      }
      return new HomeTabComponent(this);
    }

    /**
     * Null is rejected at once, with the module name in the message.
     */
    public Builder setHomeTabModule(HomeTabModule homeTabModule) {
      if (homeTabModule == null) {
        throw new NullPointerException("homeTab_DaggerModule");
      }
      this.homeTabModule = homeTabModule;
      return this;
    }
  }
}
