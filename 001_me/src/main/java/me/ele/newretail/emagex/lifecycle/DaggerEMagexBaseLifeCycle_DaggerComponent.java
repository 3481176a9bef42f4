/*
 * Wires EMagexBaseLifeCycle to its dependencies. The Builder requires a module instance,
 * initialize wraps the module's user-service method in a factory, and inject uses a members
 * injector fed by that factory to set the instance's user service. The factory calls the module on
 * every inject, with no caching at this level.
 */
package me.ele.newretail.emagex.lifecycle;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class DaggerEMagexBaseLifeCycle_DaggerComponent implements EMagexBaseLifeCycle_DaggerComponent {
  private Provider<UserService> provideUserServiceProvider;

  private MembersInjector<EMagexBaseLifeCycle> eMagexBaseLifeCycleMembersInjector;

  private DaggerEMagexBaseLifeCycle_DaggerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideUserServiceProvider =
        EMagexBaseLifeCycle_DaggerModule_ProvideUserServiceFactory.create(builder.eMagexBaseLifeCycle_DaggerModule);

    this.eMagexBaseLifeCycleMembersInjector =
        EMagexBaseLifeCycle_MembersInjector.create(
            MembersInjectors.noOp(),
            provideUserServiceProvider);
  }

  @Override
  public void inject(EMagexBaseLifeCycle EMagexBaseLifeCycle) {
    eMagexBaseLifeCycleMembersInjector.injectMembers(EMagexBaseLifeCycle);
  }

  public static final class Builder {
    private EMagexBaseLifeCycle_DaggerModule eMagexBaseLifeCycle_DaggerModule;

    private Builder() {}

    public EMagexBaseLifeCycle_DaggerComponent build() {
      // Fails fast when no module was supplied, so the graph is never built half-wired.
      if (eMagexBaseLifeCycle_DaggerModule == null) {
        throw new IllegalStateException("eMagexBaseLifeCycle_DaggerModule must be set");
      }
      return new DaggerEMagexBaseLifeCycle_DaggerComponent(this);
    }

    public Builder eMagexBaseLifeCycle_DaggerModule(EMagexBaseLifeCycle_DaggerModule eMagexBaseLifeCycle_DaggerModule) {
      // A null module is refused here rather than later, at build time.
      if (eMagexBaseLifeCycle_DaggerModule == null) {
        throw new NullPointerException("eMagexBaseLifeCycle_DaggerModule");
      }
      this.eMagexBaseLifeCycle_DaggerModule = eMagexBaseLifeCycle_DaggerModule;
      return this;
    }
  }
}
