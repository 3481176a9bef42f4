/*
 * Builds the injector for CheckoutDeliverAddressListActivity from one
 * CheckoutDeliverAddressListModule using Dagger's provider and MembersInjector types. The Builder
 * must receive the module before build(). The constructor then creates providers from that module
 * and composes two injectors: one for the fields declared by DeliverAddressListActivity and one
 * for the checkout activity. The first injector is handed to the second, and inject() runs the
 * second.
 */
package me.ele.booking.ui.checkout.address;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.biz.DeliverAddressService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.ui.address.DeliverAddressListActivity;
import me.ele.booking.ui.address.DeliverAddressListActivityMembersInjector;
import me.ele.booking.ui.address.ListUserServiceFactory;
import me.ele.booking.ui.address.ListBizServiceFactory;

public final class DaggerCheckoutDeliverAddressListActivityComponent implements CheckoutDeliverAddressListComponent {

  private Provider<UserService> addressManagerProvider;

  private Provider<DeliverAddressService> addressApiProvider;

  private MembersInjector<DeliverAddressListActivity> deliverAddressInjector;

  private Provider<CheckoutManager> addressRepositoryProvider;

  private MembersInjector<CheckoutDeliverAddressListActivity> checkoutAddressInjector;

  /**
   * The assert runs only when assertions are enabled. build() is the only caller and always passes
   * its own non-null Builder.
   */
  private DaggerCheckoutDeliverAddressListActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.addressManagerProvider = ListUserServiceFactory.create(builder.module);

    this.addressApiProvider = ListBizServiceFactory.create(builder.module);

    // The no-op injector is the supertype injector, so nothing above DeliverAddressListActivity is
    // filled by this chain. The two providers must already be assigned before this point.
    this.deliverAddressInjector =
        DeliverAddressListActivityMembersInjector
            .create(MembersInjectors.noOp(),
                addressManagerProvider,
                addressApiProvider);

    this.addressRepositoryProvider = CheckoutServiceFactory.create(builder.module);

    // The activity-level injector is passed in here alongside the CheckoutManager provider, so it
    // has to be created before this line.
    this.checkoutAddressInjector =
        CheckoutDeliverAddressListInjector
            .create(deliverAddressInjector, addressRepositoryProvider);
  }

  @Override
  public void inject(CheckoutDeliverAddressListActivity checkoutDeliverAddressListActivity) {
    // This is the only entry point. Callers pass the activity once it exists, and its injected
    // fields are filled in place.
    checkoutAddressInjector.injectMembers(checkoutDeliverAddressListActivity);
  }

  public static final class Builder {
    private CheckoutDeliverAddressListModule module;

    private Builder() {
    }

    /**
     * If checkoutDeliverAddressListActivityModule() was never called, this throws
     * IllegalStateException rather than producing a component whose factories would receive a null
     * module.
     */
    public CheckoutDeliverAddressListComponent build() {
      if (module == null) {
        throw new IllegalStateException("checkoutDeliverAddressListActivity_DaggerModule must be set");
      }
      return new DaggerCheckoutDeliverAddressListActivityComponent(this);
    }

    /**
     * A null module is rejected here with NullPointerException. Calling this again replaces the
     * earlier module, and the builder is returned for chaining.
     */
    public Builder checkoutDeliverAddressListActivityModule(
        CheckoutDeliverAddressListModule checkoutDeliverAddressListModule) {
      if (checkoutDeliverAddressListModule == null) {
        throw new NullPointerException("checkoutDeliverAddressListActivity_DaggerModule");
      }
      this.module = checkoutDeliverAddressListModule;
      return this;
    }
  }
}
