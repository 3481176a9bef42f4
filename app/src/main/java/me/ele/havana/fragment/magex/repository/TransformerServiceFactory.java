/*
 * Adapts TransformerPageModule to a Dagger Factory: get and getService both call the module's
 * provideService on every request, with no caching here.
 */
package me.ele.havana.fragment.magex.repository;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class TransformerServiceFactory implements Factory<AddressManager> {
  private final TransformerPageModule module;

  public TransformerServiceFactory(TransformerPageModule module) {
    // Like the other asserts, this null check runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressManager get() {
    return getService();
  }

  public AddressManager getService() {
    return module.provideService();
  }

  public static Factory<AddressManager> create(TransformerPageModule module) {
    return new TransformerServiceFactory(module);
  }
}
