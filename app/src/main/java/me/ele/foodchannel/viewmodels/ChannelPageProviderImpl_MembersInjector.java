/*
 * Fills the shoppingService field of a ChannelPageProviderImpl from a provider of
 * ObjectUuidRegistry. create() wraps the provider, and each injectMembers call asks the provider
 * again.
 */
package me.ele.foodchannel.viewmodels;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.ObjectUuidRegistry;

public final class ChannelPageProviderImpl_MembersInjector implements MembersInjector<ChannelPageProviderImpl> {
  private final Provider<ObjectUuidRegistry> shoppingServiceProvider;

  public ChannelPageProviderImpl_MembersInjector(Provider<ObjectUuidRegistry> shoppingServiceProvider) {
    // This check runs only with assertions enabled. Otherwise a null provider surfaces later as a
    // NullPointerException in injectMembers.
    assert shoppingServiceProvider != null;
    this.shoppingServiceProvider = shoppingServiceProvider;
  }

  @Override
  public void injectMembers(ChannelPageProviderImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assigns the field directly, so shoppingService must not be private.
    instance.shoppingService = shoppingServiceProvider.get();
  }

  public static MembersInjector<ChannelPageProviderImpl> create(Provider<ObjectUuidRegistry> shoppingServiceProvider) {
    return new ChannelPageProviderImpl_MembersInjector(shoppingServiceProvider);
  }
}
