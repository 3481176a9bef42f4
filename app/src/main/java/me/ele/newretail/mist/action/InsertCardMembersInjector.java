/*
 * Injects the AddressManager field of InsertCardRequestBuilder by pulling a value from a provider
 * on each injection.
 */
package me.ele.newretail.mist.action;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class InsertCardMembersInjector implements MembersInjector<InsertCardRequestBuilder> {
  private final Provider<AddressManager> addressServiceProvider;

  public InsertCardMembersInjector(Provider<AddressManager> addressServiceProvider) {
    assert addressServiceProvider != null;
    this.addressServiceProvider = addressServiceProvider;
  }

  @Override
  public void injectMembers(InsertCardRequestBuilder instance) {
    // A null target is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether instances are shared depends on
    // it; with ServiceModuleProvideFactory each call goes back to the module.
    instance.addressService = addressServiceProvider.get();
  }

  public static MembersInjector<InsertCardRequestBuilder> create(Provider<AddressManager> addressServiceProvider) {  return new InsertCardMembersInjector(addressServiceProvider);
  }
}
