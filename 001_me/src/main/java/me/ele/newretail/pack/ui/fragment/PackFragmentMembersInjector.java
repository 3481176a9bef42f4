/*
 * Dagger members injector for PackFragment: it holds one Provider per injected field plus the
 * injector for the RetailTabFragment superclass. Filling a fragment first delegates to that
 * superclass injector, then assigns each field from its provider. create and the constructor take
 * the same arguments in the same order.
 */
package me.ele.newretail.pack.ui.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.common.floatad.FloatingAdPresenter;
import me.ele.newretail.common.floatad.FloatingAdPresenter2;
import me.ele.newretail.helper.TabBarStyler;
import me.ele.newretail.widget.LoadingController;
import me.ele.service.account.AccountFacade;

public final class PackFragmentMembersInjector implements MembersInjector<PackFragment> {
  private final MembersInjector<RetailTabFragment> superInjector;

  private final Provider<AccountFacade> accountProvider;

  private final Provider<LoadingController> widgetProvider;

  private final Provider<FloatingAdPresenter> commonCProvider;

  private final Provider<FloatingAdPresenter2> commonJProvider;

  private final Provider<TabBarStyler> helperProvider;

  private final Provider<RetailApi> bizDProvider;

  public PackFragmentMembersInjector(MembersInjector<RetailTabFragment> superInjector,
      Provider<AccountFacade> accountProvider,
      Provider<LoadingController> widgetProvider,
      Provider<FloatingAdPresenter> commonCProvider,
      Provider<FloatingAdPresenter2> commonJProvider,
      Provider<TabBarStyler> helperProvider,
      Provider<RetailApi> bizDProvider) {
    // These null checks only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails with a NullPointerException only when injection calls it.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert widgetProvider != null;
    this.widgetProvider = widgetProvider;
    assert commonCProvider != null;
    this.commonCProvider = commonCProvider;
    assert commonJProvider != null;
    this.commonJProvider = commonJProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert bizDProvider != null;
    this.bizDProvider = bizDProvider;
  }

  @Override
  public void injectMembers(PackFragment instance) {
    injectPackFragment(instance);
  }

  /**
   * Fails fast on a null fragment instead of letting the superclass injector or a field write hit
   * it.
   */
  public void injectPackFragment(PackFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected first, then the six fields below in a fixed order, each with
    // one get() call on its provider.
    superInjector.injectMembers(instance);
    instance.accountFacade = accountProvider.get();
    instance.loadingController = widgetProvider.get();
    instance.floatingAdPresenter = commonCProvider.get();
    instance.floatingAdPresenter2 = commonJProvider.get();
    instance.tabBarStyler = helperProvider.get();
    // The RetailApi provider fills the field named cartService.
    instance.cartService = bizDProvider.get();
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<PackFragment> create(
      MembersInjector<RetailTabFragment> superInjector,
      Provider<AccountFacade> accountProvider,
      Provider<LoadingController> widgetProvider,
      Provider<FloatingAdPresenter> commonCProvider,
      Provider<FloatingAdPresenter2> commonJProvider,
      Provider<TabBarStyler> helperProvider,
      Provider<RetailApi> bizDProvider) {
    return new PackFragmentMembersInjector(superInjector, accountProvider, widgetProvider, commonCProvider, commonJProvider, helperProvider, bizDProvider);
  }
}
