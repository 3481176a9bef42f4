/*
 * Builds the two providers for the address list screen from DeliverAddressListModule and injects
 * their values into DeliverAddressListActivity through DeliverAddressListActivityMembersInjector.
 * The providers do not cache, so each inject call asks the module again for UserService and
 * DeliverAddressService.
 */
package me.ele.booking.ui.address;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.biz.DeliverAddressService;
import me.ele.component.ContentLoadingActivity;

public final class DeliverAddressListComponentImpl implements DeliverAddressListComponent {
  private Provider<UserService> userServiceProvider;

  private Provider<DeliverAddressService> bizProvider;

  private MembersInjector<DeliverAddressListActivity> deliverAddressListActivityMembersInjector;

  private DeliverAddressListComponentImpl(DeliverAddressListComponentImplBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DeliverAddressListComponentImplBuilder builder() {
    return new DeliverAddressListComponentImplBuilder();
  }

  /**
   * Both service providers must be assigned before the injector is created, because create reads
   * these fields at that moment; ContentLoadingActivity gets a no-op injector.
   */
  private void initialize(final DeliverAddressListComponentImplBuilder builder) {
    this.userServiceProvider =
        ListUserServiceFactory.create(builder.deliverAddressListActivity_DaggerModule);
    this.bizProvider = ListBizServiceFactory.create(builder.deliverAddressListActivity_DaggerModule);
    this.deliverAddressListActivityMembersInjector =
        DeliverAddressListActivityMembersInjector.create(
            MembersInjectors.<ContentLoadingActivity>noOp(), userServiceProvider, bizProvider);
  }

  @Override
  public void inject(DeliverAddressListActivity activity) {
    deliverAddressListActivityMembersInjector.injectMembers(activity);
  }

  public static final class DeliverAddressListComponentImplBuilder {
    private DeliverAddressListModule deliverAddressListActivity_DaggerModule;

    private DeliverAddressListComponentImplBuilder() {}

    public DeliverAddressListComponent build() {
      // Without setModule, build() throws IllegalStateException; setModule rejects null, so
      // initialize always receives a module.
      if (deliverAddressListActivity_DaggerModule == null) {
        throw new IllegalStateException(
            "deliverAddressListActivity_DaggerModule must be set");
      }
      return new DeliverAddressListComponentImpl(this);
    }

    public DeliverAddressListComponentImplBuilder setModule(
        DeliverAddressListModule deliverAddressListActivity_DaggerModule) {
      if (deliverAddressListActivity_DaggerModule == null) {
        throw new NullPointerException("deliverAddressListActivity_DaggerModule");
      }
      this.deliverAddressListActivity_DaggerModule = deliverAddressListActivity_DaggerModule;
      return this;
    }
  }
}
