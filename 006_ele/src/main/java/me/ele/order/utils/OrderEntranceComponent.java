/*
 * Component that injects OrderListLoader with a provider of the order page entrance API and with
 * an account service, both backed by one OrderModule. The Application provider feeds retrofit2.aa,
 * which feeds the API, while the account service comes straight from the module.
 */
package me.ele.order.utils;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.order.biz.api.OrderPageEntranceApi;

public final class OrderEntranceComponent implements OrderListComponent {
  private Provider<Application> applicationProvider;

  private Provider<retrofit2.aa> retrofitProvider;

  private Provider<OrderPageEntranceApi> apiProvider;

  private Provider<UserService2> configProvider;

  private MembersInjector<OrderListLoader> injector;

  private OrderEntranceComponent(OrderEntranceBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static OrderEntranceBuilder builder() {
    return new OrderEntranceBuilder();
  }

  /**
   * The order matters, because each factory is handed the provider created on the line before it;
   * reordering would pass a null provider to the next create call.
   */
  private void initialize(final OrderEntranceBuilder builder) {
    this.applicationProvider = ApplicationFactory.create(builder.module);
    this.retrofitProvider = RetrofitFactory.create(builder.module, applicationProvider);
    this.apiProvider = ApiServiceFactory.create(builder.module, retrofitProvider);
    this.configProvider = AccountManagerFactory.create(builder.module);
    this.injector = OrderListMembersInjector.create(apiProvider, configProvider);
  }

  @Override
  public void inject(OrderListLoader orderListLoader) {
    injector.injectMembers(orderListLoader);
  }

  public static final class OrderEntranceBuilder {
    private OrderModule module;

    private OrderEntranceBuilder() {
    }

    public OrderListComponent build() {
      // Building without setModule throws IllegalStateException, and setModule(null) throws
      // NullPointerException at once.
      if (module == null) {
        throw new IllegalStateException("orderEntranceConfig_DaggerModule must be set");
      }
      return new OrderEntranceComponent(this);
    }

    public OrderEntranceBuilder setModule(OrderModule module) {
      if (module == null) {
        throw new NullPointerException("orderEntranceConfig_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
