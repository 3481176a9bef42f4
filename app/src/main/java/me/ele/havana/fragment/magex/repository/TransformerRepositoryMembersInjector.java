/*
 * Sets the service field of a TransformerPageRepository from a provider. injectMembers hands off
 * to injectService, which throws NullPointerException for a null repository and asks the provider
 * anew on every call.
 */
package me.ele.havana.fragment.magex.repository;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class TransformerRepositoryMembersInjector implements MembersInjector<TransformerPageRepository> {
  private final Provider<AddressManager> serviceProvider;

  @Override
  public void injectMembers(TransformerPageRepository arg0) {
    injectService(arg0);
  }

  public TransformerRepositoryMembersInjector(Provider<AddressManager> serviceProvider) {
    // This assert only checks when Java assertions are enabled; otherwise a null provider is
    // accepted and fails later, when injectService calls get.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  public void injectService(TransformerPageRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
  }

  public static MembersInjector<TransformerPageRepository> create(Provider<AddressManager> serviceProvider) {
    return new TransformerRepositoryMembersInjector(serviceProvider);
  }
}
