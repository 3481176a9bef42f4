/*
 * Fills the injectable fields of a ConfirmAddressActivity. The base-class injector runs first;
 * then one value is pulled from each of six providers and assigned to the matching field. Every
 * injectMembers call queries each provider again, so whether fields share instances depends on the
 * providers passed in. create is the static entry point the component uses to build it.
 */
package me.ele.application.ui.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.AddressConfig;
import me.ele.UserService;
import me.ele.UserService2;
import me.ele.application.biz.api.LocationApi;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.booking.model.DeliverAddress;

public final class ConfirmAddressActivity_MembersInjector implements MembersInjector<ConfirmAddressActivity> {
  private final MembersInjector<BaseActionBarActivity> baseMembersInjector;
  private final Provider<String> keyProvider;
  private final Provider<DeliverAddress> addressProvider;
  private final Provider<UserService2> serviceProvider;
  private final Provider<AddressConfig> configProvider;
  private final Provider<UserService> cacheProvider;
  private final Provider<LocationApi> apiProvider;

  public ConfirmAddressActivity_MembersInjector(MembersInjector<BaseActionBarActivity> baseMembersInjector,
                                                Provider<String> keyProvider,
                                                Provider<DeliverAddress> addressProvider,
                                                Provider<UserService2> serviceProvider,
                                                Provider<AddressConfig> configProvider,
                                                Provider<UserService> cacheProvider,
                                                Provider<LocationApi> apiProvider) {
    // These null checks use assert, which fires only when assertions are enabled; otherwise a null
    // provider shows up later as a NullPointerException inside injectMembers.
    assert baseMembersInjector != null;
    this.baseMembersInjector = baseMembersInjector;
    assert keyProvider != null;
    this.keyProvider = keyProvider;
    assert addressProvider != null;
    this.addressProvider = addressProvider;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(ConfirmAddressActivity instance) {
    // A null target is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, so superclass state is set before the subclass
    // fields; the confirm-address component passes a no-op injector here.
    baseMembersInjector.injectMembers(instance);
    // The assignments write the fields directly, so these fields on the activity cannot be
    // private.
    instance.addressKey = keyProvider.get();
    instance.deliverAddress = addressProvider.get();
    instance.addressService = serviceProvider.get();
    instance.addressConfig = configProvider.get();
    instance.addressCache = cacheProvider.get();
    instance.api = apiProvider.get();
  }

  public static MembersInjector<ConfirmAddressActivity> create(MembersInjector<BaseActionBarActivity> baseMembersInjector,
                                                               Provider<String> keyProvider,
                                                               Provider<DeliverAddress> addressProvider,
                                                               Provider<UserService2> serviceProvider,
                                                               Provider<AddressConfig> configProvider,
                                                               Provider<UserService> cacheProvider,
                                                               Provider<LocationApi> apiProvider) {
    return new ConfirmAddressActivity_MembersInjector(
            baseMembersInjector, 
            keyProvider, 
            addressProvider, 
            serviceProvider, 
            configProvider, 
            cacheProvider, 
            apiProvider);
  }
}
