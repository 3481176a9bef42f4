/*
 * Wires a ShopInfoFragment's dependencies from one FragmentModule. The Builder takes the module,
 * and the constructor builds providers for the fragment, a shop-id string and the shop data
 * service. inject hands the fragment to a members injector built from the last two providers, and
 * each call reuses the same providers.
 */
package me.ele.shopping.ui.shop.classic;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class ShopInfoFragmentComponentImpl implements ShopInfoFragmentComponent {
  private Provider<ShopDataService> shopBiz;
  private Provider<String> fragmentArgument;
  private MembersInjector<ShopInfoFragment> membersInjector;
  private Provider<Fragment> fragment;

  private ShopInfoFragmentComponentImpl(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.fragment = FragmentProviderFactory.create(builder.module);
    // The fragment provider must already be assigned here because it is passed in; swapping these
    // two lines would pass null.
    this.fragmentArgument = ShopIdFactory.create(builder.module, fragment);
    this.shopBiz = ShopServiceFactory.create(builder.module);
    this.membersInjector = ShopInfoFragmentMembersInjector.create(MembersInjectors.noOp(), fragmentArgument, shopBiz);
  }

  @Override
  public void inject(ShopInfoFragment fragment) {  
    membersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private FragmentModule module;
  
    private Builder() {  
    }
  
    public ShopInfoFragmentComponent build() {  
      // setModule rejects null, so module is null here only when setModule was never called.
      if (module == null) {
        throw new IllegalStateException("shopInfoFragment_DaggerModule must be set");
      }
      return new ShopInfoFragmentComponentImpl(this);
    }
  
    public Builder setModule(FragmentModule module) {  
      if (module == null) {
        throw new NullPointerException("shopInfoFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
