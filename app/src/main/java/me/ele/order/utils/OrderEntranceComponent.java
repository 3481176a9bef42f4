/*
 * Wires the dependencies of an OrderEntranceLoader: the builder holds an OrderModule2, build
 * creates the component, and initialize turns the module into an AddressManager provider and then
 * a members injector fed by it. Callers must call setModule before build. Each inject call then
 * reuses the same provider and injector.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class OrderEntranceComponent implements OrderComponent {
  private Provider<AddressManager> serviceProvider;

  private MembersInjector<OrderEntranceLoader> membersInjector;

  /**
   * Only build calls this, after it has rejected a missing module; the assert runs only when
   * assertions are enabled.
   */
  private OrderEntranceComponent(OrderEntranceComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static OrderEntranceComponentBuilder builder() {
    return new OrderEntranceComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final OrderEntranceComponentBuilder builder) {

    this.serviceProvider = ProvideServiceFactory.create(builder.module);

    // The provider must exist before this line because the injector is built from it.
    this.membersInjector = OrderEntranceLoaderMembersInjector.create(serviceProvider);
  }

  @Override
  public void inject(OrderEntranceLoader instance) {
    membersInjector.injectMembers(instance);
  }

  public static final class OrderEntranceComponentBuilder {
    private OrderModule2 module;

    private OrderEntranceComponentBuilder() {}

    public OrderComponent build() {
      if (module == null) {
        throw new IllegalStateException("orderEntranceConfig_DaggerModule must be set");
      }
      return new OrderEntranceComponent(this);
    }

    public OrderEntranceComponentBuilder setModule(OrderModule2 module) {
      if (module == null) {
        throw new NullPointerException("orderEntranceConfig_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
