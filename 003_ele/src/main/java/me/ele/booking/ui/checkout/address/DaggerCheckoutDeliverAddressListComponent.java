/*
 * Builds the injector that fills a DeliverAddressListAdapter's fields from one
 * DeliverAddressModule. Each provider is created from the module, and some are also created from
 * providers made earlier. The application provider feeds the Retrofit provider, which feeds the
 * AddressApi provider. All four service providers are then handed to the adapter's
 * MembersInjector, which inject() runs on the adapter it is given.
 */
package me.ele.booking.ui.checkout.address;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AddressApi;

import retrofit2.Retrofit;

public final class DaggerCheckoutDeliverAddressListComponent implements DeliverAddressComponent {
  private Provider<CheckoutManager> repositoryProvider;

  private Provider<UserService> userServiceProvider;

  private Provider<UserService2> userService2Provider;

  private Provider<Application> applicationProvider;

  private Provider<retrofit2.aa> retrofitProvider;

  private Provider<AddressApi> apiProvider;

  private MembersInjector<DeliverAddressListAdapter> listInjector;

  private DaggerCheckoutDeliverAddressListComponent(Builder builder) {
    // The assert is active only with assertions enabled. The sole caller, build(), passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.repositoryProvider = CheckoutManagerFactory.create(builder.module);

    this.userServiceProvider = AccountServiceFactory.create(builder.module);

    this.userService2Provider = AddressServiceFactory.create(builder.module);

    // applicationProvider must be assigned before the next statement reads it. Moving it lower
    // would hand a null provider to the Retrofit factory.
    this.applicationProvider = ApplicationFactory.create(builder.module);

    this.retrofitProvider =
        RetrofitServiceFactory.create(builder.module, applicationProvider);

    // This depends on retrofitProvider having been built just above, completing the chain
    // application → Retrofit → AddressApi.
    this.apiProvider = CheckoutApiFactory.create(builder.module, retrofitProvider);

    // The providers are passed in a fixed positional order that must match the injector's create
    // signature. noOp means no supertype fields are injected.
    this.listInjector =
        DeliverAddressListAdapterMembersInjector.create(MembersInjectors.noOp(),
            repositoryProvider,
            userServiceProvider,
            userService2Provider,
            apiProvider);
  }

  @Override
  public void inject(DeliverAddressListAdapter deliverAddressListAdapter) {
    listInjector.injectMembers(deliverAddressListAdapter);
  }

  public static final class Builder {
    private DeliverAddressModule module;

    private Builder() {
    }

    /**
     * build() throws IllegalStateException if the module setter was never called.
     */
    public DeliverAddressComponent build() {
      if (module == null) {
        throw new IllegalStateException("checkoutDeliverAddressListAdapter_DaggerModule must be set");
      }
      return new DaggerCheckoutDeliverAddressListComponent(this);
    }

    /**
     * A null module fails fast with NullPointerException. Repeated calls keep the last module.
     */
    public Builder checkoutDeliverAddressListAdapterModule(
        DeliverAddressModule deliverAddressModule) {
      if (deliverAddressModule == null) {
        throw new NullPointerException("checkoutDeliverAddressListAdapter_DaggerModule");
      }
      this.module = deliverAddressModule;
      return this;
    }
  }

}
