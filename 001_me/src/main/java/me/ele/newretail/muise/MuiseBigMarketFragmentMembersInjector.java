/*
 * Fills the injected fields of a MuiseBigMarketFragment: it first runs the BaseFragment injector
 * for inherited fields, then sets webComponent from the WebViewJsBridge provider. The static
 * create method only wraps the constructor.
 */
package me.ele.newretail.muise;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseFragment;
import me.ele.component.web.WebViewJsBridge;

public final class MuiseBigMarketFragmentMembersInjector implements MembersInjector<MuiseBigMarketFragment> {
  private final MembersInjector<BaseFragment> fragmentInjector;
  private final Provider<WebViewJsBridge> webProvider;

  public MuiseBigMarketFragmentMembersInjector(
      MembersInjector<BaseFragment> fragmentInjector,
      Provider<WebViewJsBridge> webProvider) {
    // These assert checks run only when Java assertions are enabled; otherwise a null argument is
    // stored without complaint.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert webProvider != null;
    this.webProvider = webProvider;
  }

  @Override
  public void injectMembers(MuiseBigMarketFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are injected first, then the fragment's own bridge field.
    fragmentInjector.injectMembers(instance);
    instance.webComponent = webProvider.get();
  }

  public static MembersInjector<MuiseBigMarketFragment> create(
      MembersInjector<BaseFragment> fragmentInjector,
      Provider<WebViewJsBridge> webProvider) {
    return new MuiseBigMarketFragmentMembersInjector(fragmentInjector, webProvider);
  }
}
