/*
 * Implements RebuyRouteComponent by building two provider factories over a RebuyRouteModule, plus
 * a members injector that uses them to fill a RebuyRoute's service fields. Builder.build throws
 * unless a module was set, so initialize can rely on builder.module being present.
 */
package me.ele.shopping.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class DaggerRebuyRouteComponent implements RebuyRouteComponent {
  private Provider<ShopDataService> shopProvider;

  private Provider<UserService2> serviceProvider;

  private MembersInjector<RebuyRoute> membersInjector;

  private DaggerRebuyRouteComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The providers must exist before the injector, which captures them; neither factory caches, so
   * each inject call asks the module again.
   */
  private void initialize(final Builder builder) {

    this.shopProvider = ShopServiceFactory.create(builder.module);

    this.serviceProvider = UserServiceFactory.create(builder.module);

    this.membersInjector = ShopMembersInjector.create(shopProvider, serviceProvider);
  }

  @Override
  public void inject(RebuyRoute route) {
    membersInjector.injectMembers(route);
  }

  public static final class Builder {
    private RebuyRouteModule module;

    private Builder() {}

    public RebuyRouteComponent build() {
      if (module == null) {
        throw new IllegalStateException("rebuyRoute_DaggerModule must be set");
      }
      return new DaggerRebuyRouteComponent(this);
    }

    public Builder module(RebuyRouteModule module) {
      // Rejecting null here leaves build's check to catch only a module that was never set.
      if (module == null) {
        throw new NullPointerException("rebuyRoute_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
