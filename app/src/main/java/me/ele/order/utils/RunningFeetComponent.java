/*
 * Builds the component that injects RunningFeetHelper. A single OrderModule2 set on the builder
 * backs two providers. RunningFeetServiceFactory supplies UserService and
 * ShortNumberManagerFactory supplies OrderBizApi, and RunningFeetMembersInjector uses both to fill
 * the helper's fields.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class RunningFeetComponent implements RunningFeetComponent2 {
  private Provider<UserService> serviceProvider;

  private Provider<OrderBizApi> managerProvider;

  private MembersInjector<RunningFeetHelper> injector;

  private RunningFeetComponent(RunningFeetBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static RunningFeetBuilder builder() {
    return new RunningFeetBuilder();
  }

  private void initialize(final RunningFeetBuilder builder) {
    this.serviceProvider = RunningFeetServiceFactory.create(builder.module);
    // Both providers share the same module instance, so they read from the same Application-bound
    // module.
    this.managerProvider = ShortNumberManagerFactory.create(builder.module);

    this.injector = RunningFeetMembersInjector.create(serviceProvider, managerProvider);
  }

  @Override
  public void inject(RunningFeetHelper runningFeetHelper) {
    // Each call runs both providers again; neither result is cached here.
    injector.injectMembers(runningFeetHelper);
  }

  public static final class RunningFeetBuilder {
    private OrderModule2 module;

    private RunningFeetBuilder() {
    }

    public RunningFeetComponent2 build() {
      // build() without setModule throws IllegalStateException, and setModule(null) throws
      // NullPointerException.
      if (module == null) {
        throw new IllegalStateException("runningFeetConfig_DaggerModule must be set");
      }
      return new RunningFeetComponent(this);
    }

    public RunningFeetBuilder setModule(OrderModule2 module) {
      if (module == null) {
        throw new NullPointerException("runningFeetConfig_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
