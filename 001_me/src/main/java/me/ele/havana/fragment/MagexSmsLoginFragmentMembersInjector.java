/*
 * Sets the fragment's accountService field from a ConfigStore provider, after first running the
 * injector for the EleBaseMobileLoginFragment superclass. The component calls injectMembers(),
 * which delegates to injectFields().
 */
package me.ele.havana.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.ConfigStore;

public final class MagexSmsLoginFragmentMembersInjector
    implements MembersInjector<MagexSmsLoginFragment> {
  private final MembersInjector<EleBaseMobileLoginFragment> superMembersInjector;
  private final Provider<ConfigStore> serviceProvider;

  public MagexSmsLoginFragmentMembersInjector(
      MembersInjector<EleBaseMobileLoginFragment> superMembersInjector,
      Provider<ConfigStore> serviceProvider) {
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public void injectMembers(MagexSmsLoginFragment instance) {
    injectFields(instance);
  }

  /**
   * Throws on null before touching anything. The superclass injector runs first, then the field is
   * assigned. Each call fetches a fresh value from the provider.
   */
  public void injectFields(MagexSmsLoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    instance.accountService = serviceProvider.get();
  }

  public static MembersInjector<MagexSmsLoginFragment> create(
      MembersInjector<EleBaseMobileLoginFragment> superMembersInjector,
      Provider<ConfigStore> serviceProvider) {
    return new MagexSmsLoginFragmentMembersInjector(superMembersInjector, serviceProvider);
  }
}
