/*
 * Supplies ContactHelper with an OrderApi and a ConfigStore, both taken from one OrderModule,
 * through a members injector. The builder requires a non-null module before build. The constructor
 * then creates both providers and the injector once, and each inject call reuses them.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;
import me.ele.service.address.ConfigStore;

public final class PhoneCallComponent implements ContactHelperComponent {
  private Provider<OrderApi> bizProvider;

  private Provider<ConfigStore> serviceProvider;

  private MembersInjector<ContactHelper> membersInjector;

  private PhoneCallComponent(PhoneCallComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static PhoneCallComponentBuilder builder() {
    return new PhoneCallComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PhoneCallComponentBuilder builder) {

    // Both providers read builder.module, which build has already checked is non-null, so they
    // draw on the same module instance.
    this.bizProvider = OrderModuleProvideOrderBizFactory.create(builder.module);

    this.serviceProvider = OrderModuleProvideServiceFactory.create(builder.module);

    this.membersInjector = ContactHelperMembersInjector.create(bizProvider, serviceProvider);
  }

  @Override
  public void inject(ContactHelper orderDetailManager) {
    membersInjector.injectMembers(orderDetailManager);
  }

  public static final class PhoneCallComponentBuilder {
    private OrderModule module;

    private PhoneCallComponentBuilder() {}

    public ContactHelperComponent build() {
      // Failing here reports a missing setModule at build time rather than passing a null module
      // to the two provider factories in initialize.
      if (module == null) {
        throw new IllegalStateException("phoneCallManager_DaggerModule must be set");
      }
      return new PhoneCallComponent(this);
    }

    public PhoneCallComponentBuilder setModule(OrderModule module) {
      // Rejecting null at set time means the later build check can only trip when setModule was
      // never called.
      if (module == null) {
        throw new NullPointerException("phoneCallManager_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
