/*
 * Fills the injected fields of a MuiseEShopFragment: it runs the BaseHomeTabFragment injector for
 * inherited fields first, then sets webContext from the WebViewJsBridge provider. The static
 * create method only wraps the constructor.
 */
package me.ele.newretail.muise;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.web.WebViewJsBridge;

public final class MuiseEShopFragmentMembersInjector implements MembersInjector<MuiseEShopFragment> {
  private final MembersInjector<BaseHomeTabFragment> tabFragmentInjector;
  private final Provider<WebViewJsBridge> webProvider;

  public MuiseEShopFragmentMembersInjector(
      MembersInjector<BaseHomeTabFragment> tabFragmentInjector,
      Provider<WebViewJsBridge> webProvider) {
    // These assert checks run only when Java assertions are enabled; otherwise null is accepted
    // here.
    assert tabFragmentInjector != null;
    this.tabFragmentInjector = tabFragmentInjector;
    assert webProvider != null;
    this.webProvider = webProvider;
  }

  @Override
  public void injectMembers(MuiseEShopFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited tab-fragment fields are injected before the fragment's own webContext.
    tabFragmentInjector.injectMembers(instance);
    instance.webContext = webProvider.get();
  }

  public static MembersInjector<MuiseEShopFragment> create(
      MembersInjector<BaseHomeTabFragment> tabFragmentInjector,
      Provider<WebViewJsBridge> webProvider) {
    return new MuiseEShopFragmentMembersInjector(tabFragmentInjector, webProvider);
  }
}
