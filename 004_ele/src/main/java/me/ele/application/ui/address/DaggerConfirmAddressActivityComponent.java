/*
 * Component implementation for ConfirmAddressActivity, built from an AddressModule. initialize
 * turns each module method into a factory-backed provider, and inject passes the activity through
 * ConfirmAddressActivity_MembersInjector with those providers. AddressComponentBuilderFactory's
 * builders produce this component.
 */
package me.ele.application.ui.address;

import android.app.Activity;
import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.AddressConfig;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import me.ele.service.booking.model.DeliverAddress;
import retrofit2.Retrofit;

public final class DaggerConfirmAddressActivityComponent implements ConfirmAddressComponent {
  private Provider<Activity> activityProvider;
  private Provider<String> keyProvider;
  private Provider<DeliverAddress> addressProvider;
  private Provider<UserService2> serviceProvider;
  private Provider<AddressConfig> configProvider;
  private Provider<UserService> cacheProvider;
  private Provider<Application> applicationProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<LocationApi> apiProvider;
  private MembersInjector<ConfirmAddressActivity> injector;

  private DaggerConfirmAddressActivityComponent(ConfirmAddressActivityComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ConfirmAddressActivityComponentBuilder builder() {  
    return new ConfirmAddressActivityComponentBuilder();
  }

  private void initialize(final ConfirmAddressActivityComponentBuilder builder) {  
    this.activityProvider = ProvideActivityFactory.create(builder.module);
    // Both the key and the delivery address depend on the activity provider, so each is computed
    // from the activity the module supplies when the provider is queried.
    this.keyProvider = ProvideAddressKeyFactory.create(builder.module, activityProvider);
    this.addressProvider = DeliverAddressFactory.create(builder.module, activityProvider);
    this.serviceProvider = ProvideAddressServiceFactory.create(builder.module);
    this.configProvider = ProvideAddressConfigFactory.create(builder.module);
    this.cacheProvider = ProvideAddressCacheFactory.create(builder.module);
    this.applicationProvider = ProvideApplicationFactory.create(builder.module);
    // The application, Retrofit and API providers form a chain; of the three, only the API
    // provider reaches the injector.
    this.retrofitProvider = RetrofitFactory.create(builder.module, applicationProvider);
    this.apiProvider = ApiServiceFactory.create(builder.module, retrofitProvider);
    // The base injector is a no-op, so nothing is injected into BaseActionBarActivity fields
    // through this component.
    this.injector = ConfirmAddressActivity_MembersInjector.create(MembersInjectors.noOp(), keyProvider, addressProvider, serviceProvider, configProvider, cacheProvider, apiProvider);
  }

  @Override
  public void inject(ConfirmAddressActivity activity) {  
    injector.injectMembers(activity);
  }

  public static final class ConfirmAddressActivityComponentBuilder {
    private AddressModule module;

    private ConfirmAddressActivityComponentBuilder() {  
    }

    public ConfirmAddressComponent build() {  
      if (module == null) {
        // build throws IllegalStateException when no module has been set.
        throw new IllegalStateException("confirmAddressActivity_DaggerModule must be set");
      }
      return new DaggerConfirmAddressActivityComponent(this);
    }

    public ConfirmAddressActivityComponentBuilder setModule(AddressModule module) {  
      if (module == null) {
        // setModule refuses null with NullPointerException and returns the builder for chaining.
        throw new NullPointerException("confirmAddressActivity_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
