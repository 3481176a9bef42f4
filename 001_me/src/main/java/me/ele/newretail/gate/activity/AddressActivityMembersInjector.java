/*
 * Fills the injectable members of an AddressActivity. It first delegates to the injector for the
 * ContentLoadingActivity superclass, then sets the addressService field from the provider. The
 * component creates it through create() and calls injectMembers, which routes to
 * injectAddressActivity.
 */
package me.ele.newretail.gate.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.service.address.AddressManager;

public final class AddressActivityMembersInjector implements MembersInjector<AddressActivity> {
  private final MembersInjector<ContentLoadingActivity> superInjector;
  private final Provider<AddressManager> serviceProvider;

  public AddressActivityMembersInjector(
      MembersInjector<ContentLoadingActivity> superInjector, Provider<AddressManager> serviceProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(AddressActivity instance) {
    injectAddressActivity(instance);
  }

  public void injectAddressActivity(AddressActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the subclass field, so the subclass assignment comes
    // last.
    superInjector.injectMembers(instance);
    // The provider is asked on every injection, so whether instances are shared depends entirely
    // on that provider.
    instance.addressService =serviceProvider.get();
  }

  public static MembersInjector<AddressActivity> create(
      MembersInjector<ContentLoadingActivity> superInjector, Provider<AddressManager> serviceProvider) {
    return new AddressActivityMembersInjector(superInjector, serviceProvider);
  }
}
