/*
 * Factory supplying an AddressConfig from the module's provideAccountInfo on every get call; it
 * keeps nothing but the module reference.
 */
package me.ele.application.ui.address;

import dagger.internal.Factory;

import me.ele.AddressConfig;

public final class ProvideAddressConfigFactory implements Factory<AddressConfig> {
  private final AddressModule module;

  public ProvideAddressConfigFactory(AddressModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AddressConfig get() {
    return module.provideAccountInfo();
  }

  public static Factory<AddressConfig> create(AddressModule module) {
    return new ProvideAddressConfigFactory(module);
  }
}
