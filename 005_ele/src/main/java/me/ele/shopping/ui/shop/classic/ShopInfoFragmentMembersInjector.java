/*
 * Fills the injectable fields of a ShopInfoFragment. It first applies the TabFragment injector,
 * then sets the shop id and the shop data service from the providers captured at construction.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.TabFragment;
import me.ele.shopping.biz.ShopDataService;

public final class ShopInfoFragmentMembersInjector implements MembersInjector<ShopInfoFragment> {
  private final MembersInjector<TabFragment> parentInjector;
  private final Provider<String> shopIdProvider;
  private final Provider<ShopDataService> shopBizProvider;

  public ShopInfoFragmentMembersInjector(
      MembersInjector<TabFragment> parentInjector,
      Provider<String> shopIdProvider,
      Provider<ShopDataService> shopBizProvider) {
    // The asserts check the providers only when assertions are enabled; otherwise a null is stored
    // and fails later, during injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert shopIdProvider != null;
    this.shopIdProvider = shopIdProvider;
    assert shopBizProvider != null;
    this.shopBizProvider = shopBizProvider;
  }

  @Override
  public void injectMembers(ShopInfoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first so TabFragment members exist before the subclass fields; each provider
    // is asked once per call.
    parentInjector.injectMembers(instance);
    instance.shopId = shopIdProvider.get();
    instance.shopBiz = shopBizProvider.get();
  }

  /**
   * Static entry point for component wiring; it does the same as the constructor.
   */
  public static MembersInjector<ShopInfoFragment> create(
      MembersInjector<TabFragment> parentInjector,
      Provider<String> shopIdProvider,
      Provider<ShopDataService> shopBizProvider) {
    return new ShopInfoFragmentMembersInjector(parentInjector, shopIdProvider, shopBizProvider);
  }
}
