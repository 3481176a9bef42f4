/*
 * Supplies a LocationApi by taking a retrofit2.aa from its provider and handing it to
 * AddressModule.provideAddressService on every get() call. The static create method is a shortcut
 * for the constructor.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.application.biz.api.LocationApi;

public final class ApiServiceFactory implements Factory<LocationApi> {
  private final AddressModule module;
  private final Provider<retrofit2.aa> retrofitProvider;

  public ApiServiceFactory(AddressModule module, Provider<retrofit2.aa> retrofitProvider) {  
    // These asserts run only when JVM assertions are enabled; otherwise a null argument is stored
    // and fails later inside get().
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LocationApi get() {  
    // Nothing is cached here: each call asks the provider again and lets the module decide what to
    // return.
    return module.provideAddressService(retrofitProvider.get());
  }

  public static Factory<LocationApi> create(AddressModule module, Provider<retrofit2.aa> retrofitProvider) {  
    return new ApiServiceFactory(module, retrofitProvider);
  }
}
