/*
 * Fills ShopMenuRebuyItemView's injected fields. injectMembers runs the supertype injector first,
 * then sets shopService and dataManager from their providers, calling each provider again on every
 * injection. The constructor only stores the three collaborators after asserting they are
 * non-null.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.widget.FrameLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class ShopMenuRebuyItemView_MembersInjector implements MembersInjector<ShopMenuRebuyItemView> {
  private final MembersInjector<FrameLayout> supertypeInjector;
  private final Provider<ShopDataService> shopServiceProvider;
  private final Provider<UserService2> dataManagerProvider;

  public ShopMenuRebuyItemView_MembersInjector(MembersInjector<FrameLayout> supertypeInjector, Provider<ShopDataService> shopServiceProvider, Provider<UserService2> dataManagerProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert shopServiceProvider != null;
    this.shopServiceProvider = shopServiceProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(ShopMenuRebuyItemView instance) {  
    // A null instance is rejected before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.shopService = shopServiceProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  public static MembersInjector<ShopMenuRebuyItemView> create(MembersInjector<FrameLayout> supertypeInjector, Provider<ShopDataService> shopServiceProvider, Provider<UserService2> dataManagerProvider) {  
    return new ShopMenuRebuyItemView_MembersInjector(supertypeInjector, shopServiceProvider, dataManagerProvider); 
  }
}
