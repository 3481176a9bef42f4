/*
 * Sets GeoHashLocator's two injected fields from their providers. Every injectMembers call pulls a
 * fresh value from each provider, the address manager first and then the location manager, so
 * calling it again replaces both fields.
 */
package me.ele.order.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;
import me.ele.service.location.LocationManager2;

public final class LocatorMembersInjector implements MembersInjector<GeoHashLocator> {
  private final Provider<AddressManager> locationServiceProvider;
  private final Provider<LocationManager2> locatorServiceProvider;

  public LocatorMembersInjector(
      Provider<AddressManager> locationServiceProvider,
      Provider<LocationManager2> locatorServiceProvider) {  
    // These asserts run only with assertions enabled; otherwise a null provider fails later, at
    // get.
    assert locationServiceProvider != null;
    this.locationServiceProvider = locationServiceProvider;
    assert locatorServiceProvider != null;
    this.locatorServiceProvider = locatorServiceProvider;
  }

  @Override
  public void injectMembers(GeoHashLocator instance) {  
    // A null target is rejected explicitly before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationService = locationServiceProvider.get();
    instance.locatorService = locatorServiceProvider.get();
  }

  public static MembersInjector<GeoHashLocator> create(
      Provider<AddressManager> locationServiceProvider,
      Provider<LocationManager2> locatorServiceProvider) {
    return new LocatorMembersInjector(locationServiceProvider, locatorServiceProvider);
  }

}
