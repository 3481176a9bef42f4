/*
 * Wires a ShopRatingFragment's dependencies from one ShopRatingModule. initialize builds providers
 * for the fragment, its shop-id string, the shop data service and a UserService2 once, then
 * combines them into one members injector. Each inject call runs that injector on the given
 * fragment. The Builder must receive a non-null module before build, or build throws
 * IllegalStateException.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.shopping.biz.ShopDataService;

public final class ShopRatingFragmentComponentImpl implements ShopRatingFragmentComponent {
  private Provider<ShopDataService> shopBiz;
  private Provider<String> fragmentArgument;
  private MembersInjector<ShopRatingFragment> membersInjector;
  private Provider<Fragment> fragment;
  private Provider<UserService2> service;

  private ShopRatingFragmentComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.fragment = ShopRatingModuleFragmentFactory.create(builder.module);
    // This depends on the fragment provider created just above, so these two assignments must stay
    // in this order.
    this.fragmentArgument = ShopRatingModuleShopIdFactory.create(builder.module, fragment);
    this.shopBiz = ShopRatingModuleBizFactory.create(builder.module);
    this.service = ShopRatingModuleUserServiceFactory.create(builder.module);
    // Dagger's no-op injector is passed first, and the three providers follow in the order id,
    // shop data, user service.
    this.membersInjector = ShopRatingFragmentMembersInjector.create(MembersInjectors.noOp(), fragmentArgument, shopBiz, service);
  }

  @Override
  public void inject(ShopRatingFragment fragment) {  
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private ShopRatingModule module;
  
    private Builder() {  
    }
  
    public ShopRatingFragmentComponent build() {  
      if (module == null) {
        throw new IllegalStateException("shopRatingFragment_DaggerModule must be set");
      }
      return new ShopRatingFragmentComponentImpl(this);
    }
  
    public Builder setModule(ShopRatingModule module) {  
      if (module == null) {
        throw new NullPointerException("shopRatingFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
