/*
 * Builds the component that injects OrderContactHelper. The builder must receive a non-null
 * IMShortNumberModule before build(). initialize then wraps that module in
 * IMShortNumberManagerFactory and passes the factory to OrderContactMembersInjector.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerIMShortNumberComponent implements IMShortNumberComponent {
  private Provider<OrderBizApi> managerProvider;

  private MembersInjector<OrderContactHelper> injector;

  private DaggerIMShortNumberComponent(IMShortNumberBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static IMShortNumberBuilder builder() {
    return new IMShortNumberBuilder();
  }

  private void initialize(final IMShortNumberBuilder builder) {
    // The provider is not cached, so each injection calls the module's provideManager again.
    this.managerProvider = IMShortNumberManagerFactory.create(builder.module);

    this.injector = OrderContactMembersInjector.create(managerProvider);
  }

  @Override
  public void inject(OrderContactHelper orderDetailActivity) {
    // The parameter receives an OrderContactHelper despite its name; the injector sets its
    // orderManager field.
    injector.injectMembers(orderDetailActivity);
  }

  public static final class IMShortNumberBuilder {
    private IMShortNumberModule module;

    private IMShortNumberBuilder() {
    }

    public IMShortNumberComponent build() {
      // Calling build() without setModule throws IllegalStateException, while setModule(null)
      // throws NullPointerException earlier.
      if (module == null) {
        throw new IllegalStateException("iMShortNumberManager_DaggerModule must be set");
      }
      return new DaggerIMShortNumberComponent(this);
    }

    public IMShortNumberBuilder setModule(IMShortNumberModule module) {
      if (module == null) {
        throw new NullPointerException("iMShortNumberManager_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
