/*
 * Fills the injectable fields of a ClassicShopFragment. The constructor captures an injector for
 * the TabFragment part, plus providers for the shop id, the shop data service and the cart
 * service. injectMembers runs the parent injector first, then sets each field from its provider.
 */
package me.ele.shopping.ui.shop.classic;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.component.TabFragment;
import me.ele.shopping.biz.ShopDataService;

public final class ClassicShopFragmentMembersInjectorFactory implements MembersInjector<ClassicShopFragment> {
  private final MembersInjector<TabFragment> parentInjector;
  private final Provider<String> shopIdProvider;
  private final Provider<ShopDataService> shopBizProvider;
  private final Provider<CartService> shopApiProvider;

  public ClassicShopFragmentMembersInjectorFactory(
      MembersInjector<TabFragment> parentInjector,
      Provider<String> shopIdProvider,
      Provider<ShopDataService> shopBizProvider,
      Provider<CartService> shopApiProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and only fails when injection uses it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert shopIdProvider != null;
    this.shopIdProvider = shopIdProvider;
    assert shopBizProvider != null;
    this.shopBizProvider = shopBizProvider;
    assert shopApiProvider != null;
    this.shopApiProvider = shopApiProvider;
  }

  @Override
  public void injectMembers(ClassicShopFragment instance) {
    // A null fragment is rejected before anything is touched, so no field is ever half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so TabFragment's own members are in place before the subclass fields;
    // each provider is asked once per call.
    parentInjector.injectMembers(instance);
    instance.shopId = shopIdProvider.get();
    instance.shopBiz = shopBizProvider.get();
    instance.shopApi = shopApiProvider.get();
  }

  /**
   * Static entry point for the component wiring; it does the same as calling the constructor.
   */
  public static MembersInjector<ClassicShopFragment> create(
      MembersInjector<TabFragment> parentInjector,
      Provider<String> shopIdProvider,
      Provider<ShopDataService> shopBizProvider,
      Provider<CartService> shopApiProvider) {
    return new ClassicShopFragmentMembersInjectorFactory(parentInjector, shopIdProvider, shopBizProvider, shopApiProvider);
  }
}
