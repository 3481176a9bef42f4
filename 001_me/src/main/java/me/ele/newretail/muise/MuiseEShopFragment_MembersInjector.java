/*
 * Injects a MuiseEShopFragment in two stages. It first delegates to the injector for
 * BaseHomeTabFragment, then sets webApi from its provider. The static create method is the usual
 * way to build one.
 */
package me.ele.newretail.muise;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.web.WebContainerJsImpl;

public final class MuiseEShopFragment_MembersInjector implements MembersInjector<MuiseEShopFragment> {
  private final MembersInjector<BaseHomeTabFragment> superInjector;
  private final Provider<WebContainerJsImpl> webApiProvider;

  public MuiseEShopFragment_MembersInjector(
      MembersInjector<BaseHomeTabFragment> superInjector,
      Provider<WebContainerJsImpl> webApiProvider) {
    assert superInjector != null;
    this.superInjector = superInjector;
    assert webApiProvider != null;
    this.webApiProvider = webApiProvider;
  }

  @Override
  public void injectMembers(MuiseEShopFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(MuiseEShopFragment instance) {
    // Rejecting null here gives a clear error before either injector touches the instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class members are injected before webApi, so superclass fields are already set when
    // the fragment's own field is filled.
    superInjector.injectMembers(instance);
    // The provider is queried on every injection, so each injected fragment receives whatever that
    // provider returns at that moment.
    instance.webApi = webApiProvider.get();
  }

  public static MembersInjector<MuiseEShopFragment> create(
      MembersInjector<BaseHomeTabFragment> superInjector,
      Provider<WebContainerJsImpl> webApiProvider) {
    return new MuiseEShopFragment_MembersInjector(superInjector, webApiProvider);
  }
}
