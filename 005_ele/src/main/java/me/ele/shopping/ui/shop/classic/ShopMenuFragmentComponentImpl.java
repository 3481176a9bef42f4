/*
 * Wires a ClassicShopFragment's dependencies from one ClassicShopModule, with providers for the
 * fragment, a shop-id string, the shop data service and a CartService. The Builder collects the
 * module, and the private constructor runs initialize once. inject passes the fragment to a
 * members injector built from the id, shop data and cart providers. build fails until setModule
 * has been given a non-null module.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.CartService;
import me.ele.shopping.biz.ShopDataService;

public final class ShopMenuFragmentComponentImpl implements ClassicShopFragmentComponent {
  private Provider<ShopDataService> shopBiz;
  private Provider<String> fragmentArgument;
  private Provider<CartService> service;
  private MembersInjector<ClassicShopFragment> membersInjector;
  private Provider<Fragment> fragment;

  private ShopMenuFragmentComponentImpl(Builder builder) {  
    // The assert only runs when assertions are enabled; builder here is always the Builder whose
    // build method called this constructor.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.fragment = ClassicShopModuleFragmentFactory.create(builder.module);
    // fragment is assigned on the line above so that a non-null provider is passed here.
    this.fragmentArgument = ClassicShopModuleShopIdFactory.create(builder.module, fragment);
    this.shopBiz = ClassicShopModuleBizFactory.create(builder.module);
    this.service = ClassicShopModuleCartServiceFactory.create(builder.module);
    this.membersInjector = ClassicShopFragmentMembersInjectorFactory.create(MembersInjectors.noOp(), fragmentArgument, shopBiz, service);
  }

  @Override
  public void inject(ClassicShopFragment fragment) {  
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ClassicShopModule module;
  
    private Builder() {  
    }
  
    public ClassicShopFragmentComponent build() {  
      if (module == null) {
        throw new IllegalStateException("shopMenuFragment_DaggerModule must be set");
      }
      return new ShopMenuFragmentComponentImpl(this);
    }
  
    public Builder setModule(ClassicShopModule module) {  
      if (module == null) {
        throw new NullPointerException("shopMenuFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
