/*
 * Sets the ShopService field of a CartViewPresenter from a provider; each injection asks the
 * provider again, so nothing is cached here.
 */
package me.ele.shopping.ui.cart;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopService;

public final class CartPresenter_MembersInjector implements MembersInjector<CartViewPresenter> {
  private final Provider<ShopService> bizProvider;

  public CartPresenter_MembersInjector(Provider<ShopService> bizProvider) {
    assert bizProvider != null;
    this.bizProvider = bizProvider;
  }

  @Override
  public void injectMembers(CartViewPresenter instance) {
    injectBiz(instance);
  }

  public void injectBiz(CartViewPresenter instance) {
    // A null target is rejected with an explicit NullPointerException before the provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bizService = bizProvider.get();
  }

  public static MembersInjector<CartViewPresenter> create(Provider<ShopService> bizProvider) {
    return new CartPresenter_MembersInjector(bizProvider);
  }
}
