/*
 * Fills a BoomCheapFoodLayout's fields: it first runs the injector given for the FrameLayout base
 * type, then sets dataManager from the ShopDataService provider. Built through create with both
 * dependencies; the asserts only check them when assertions are enabled.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class BoomCheapFoodLayoutMembersInjector implements MembersInjector<BoomCheapFoodLayout> {
  private final MembersInjector<FrameLayout> baseInjector;
  private final Provider<ShopDataService> bizServiceProvider;

  public BoomCheapFoodLayoutMembersInjector(MembersInjector<FrameLayout> baseInjector, Provider<ShopDataService> bizServiceProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert bizServiceProvider != null;
    this.bizServiceProvider = bizServiceProvider;
  }

  @Override
  public void injectMembers(BoomCheapFoodLayout instance) {  
    injectLayout(instance);
  }

  public static MembersInjector<BoomCheapFoodLayout> create(MembersInjector<FrameLayout> baseInjector, Provider<ShopDataService> bizServiceProvider) {  
    return new BoomCheapFoodLayoutMembersInjector(baseInjector, bizServiceProvider);
  }

  public void injectLayout(BoomCheapFoodLayout instance) {
    // A null target is rejected up front with an NPE, before any injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-type fields are injected before the subclass field, which keeps the usual
    // superclass-first order.
    baseInjector.injectMembers(instance);
    // The provider is asked on every injection, so each layout gets whatever instance the provider
    // returns at that moment.
    instance.dataManager = bizServiceProvider.get();
  }
}
